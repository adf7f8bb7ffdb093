/*
 * Keeps a locus's cached screen polyline in step with the port's pan and zoom. init and each full
 * recalc record origin and scale; recalcHushed maps stored pixels through the old transform into
 * the new one without recomputing. polarFlag is set when port and locus disagree on polar.
 */
package de.telnetec.ports;

import de.telnetec.algorithms.Locus;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLocus;
import de.telnetec.math.Vec;

/**
 * Geometrische Darstellung eines Locus.
 */
public class EuclideanLocus extends GenericLocus {

	int oldtx, oldty;
	double oldscale;

	public ViewPortElement init(PGElement pe, ViewPort po) {
		super.init(pe, po);
		oldtx = ((EuclideanPort) po).origin.x;
		oldty = ((EuclideanPort) po).origin.y;
		oldscale = ((EuclideanPort) po).scale;
		polarFlag = po.polar != ((PGLocus) pe).isPolar;
		return this;
	}

	public void recalc() {
		super.recalc();
		oldtx = ((EuclideanPort) myPort).origin.x;
		oldty = ((EuclideanPort) myPort).origin.y;
		oldscale = ((EuclideanPort) myPort).scale;
	}

	/**
	 * Example: old origin x 100, scale 50, new origin 120, scale 100: plx 150 becomes
	 * (150−100)/50·100+120 = 220.
	 */
	public void recalcHushed() {

		EuclideanPort po = (EuclideanPort) myPort;
		for (int i = 0; i < len + 1 && i < 999; i++) {
			plx[i] = (plx[i] - oldtx) / oldscale * po.scale + po.origin.x;
			ply[i] = (ply[i] - oldty) / oldscale * po.scale + po.origin.y;
		}
	}

	public void setup() {
		Locus loc = (Locus) idea.algorithm;
		switch (loc.type) {
		case 1:
			// Richtung der Bahn, auf den Zoom skaliert
			tmp.cross(Vec.UNIT_Z, loc.road.coord).normalizeAbs();
			tmp.div(((EuclideanPort)myPort).scale/10.0);
			loc.ax = tmp.re1;
			loc.ay = tmp.re2;
			loc.az = tmp.re3;
			break;
		}
	}

	public void recalcDraft() {
		if (!polarFlag)
			setup();
		super.recalcDraft();
	}
}

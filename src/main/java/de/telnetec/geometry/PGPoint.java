/*
 * A point element that adds point controls to the inspector and picks its draw colour from its
 * behaviour and whether it can move. Dockable labels attach at its coordinate, and incidence with
 * a conic is tested by evaluating the conic matrix at the point. Its visibility comes either from
 * an attached controller or from its algorithm combined with every input.
 */
package de.telnetec.geometry;

import de.telnetec.animations.Mass;
import de.telnetec.animations.ScribbledShape;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Appearance;
import de.telnetec.ports.ViewPort;
import de.telnetec.toolkit.ColorTable;

import java.awt.Color;
import java.awt.Point;

public class PGPoint extends PGFlat {

private static String whoAmI = "PGPoint";

/**
 * The superclass registers its controls first. Without an appearance no point controls are added.
 * The line size, overlap and clipping controls appear only when the ports contain a polar view,
 * and the point size slider is added in every case.
 */
public void registerInspect(Inspector ins) {
	if (ins==null) return;
	super.registerInspect(ins);
	if (appearance==null) return;
	
	if (kernel.ports.containsPolar()) {
		ins.addWrapper("Appearance", 40, 10, 1, "cn", this, Inspector.lineSizeLabel, "PGLine");
		ins.addController("Appearance", 40, 11, 1, "cn", this, Inspector.lineSizeSlider, appearance, "LineSize", refreshAction, "PGLine");

		ins.addWrapper("Appearance", 50, 10, 1, "cn", this, Inspector.overlapLabel, whoAmI);
		ins.addController("Appearance", 50, 11, 1, "cn", this, Inspector.overlapSlider, appearance, "Overlap", refreshAction, "PGLine");
		
		ins.addWrapper("Appearance", 70, 10, 1, "c", this, Inspector.clippedLabel, whoAmI);
		ins.addController("Appearance", 70, 10, 2, "cn", this, Inspector.clippedCheck, appearance, "ClipB", refreshAction, "PGLine");

	}
	ins.addWrapper("Appearance", 30, 10, 1, "cn", this, Inspector.pointSizeLabel, whoAmI);
	ins.addController("Appearance", 30, 11, 1, "cn", this, Inspector.pointSizeSlider, appearance, "PointSize", refreshAction, whoAmI);
	return;
}

public Color proposedColor(ColorTable ct, Appearance app) {
	// A Mass behaviour always gets the light mix, even for a movable point. Otherwise movable
	// points get the normal mix and fixed points get the dark mix.
	if ((behavior instanceof Mass))
		return ct.getMixedColorLight(app.color, app.visibility);
	else
		return isMovable() ? ct.getMixedColor(app.color, app.visibility) : ct.getMixedColorDark(app.color, app.visibility);
}

public boolean canDock() {
	return true;
}
public Vec dockingPosition(AbstractDockablePG txt) {
	return coord;
}

/**
 * Docks in mode 1 with relpos in the middle, 0.5, and stores the drop offset in pixels from the
 * point's screen position. For example, if the point maps to (100,50) and the text is dropped at
 * (112,44), delta becomes (12,-6).
 */
public void dockAt(AbstractDockablePG t, ViewPort v, int x, int y, Vec pos) {
	t.dockedTo = this;
	t.setDocking(1);
	t.relpos = 0.5;
	Point p = new Point();
	v.toPoint(coord, p);
	t.delta.x = x - p.x;
	t.delta.y = y - p.y;
}


public boolean almostIncident(PGElement test) {
	Complex s = new Complex();
	if (test instanceof PGConic) {
		// For a conic, s receives the conic's matrix evaluated at this point's coordinates, and
		// the point counts as incident when that value is almost zero. Other element kinds fall
		// back to the inherited test.
		s.matrixEval(((PGConic)test).ccoord, coord);
		return s.isAlmostZero();
	} else {
		return super.almostIncident(test);
	}
}

public String printCoord() {
	// When coordinates are suppressed, "_" replaces the formatted point.
	if (suppressCoords) return "_";
	StringBuffer sb = new StringBuffer(40);
	Formatter.formatPoint(sb, coord);
	return sb.toString();
}



public void updateVisiBool() {
	// A visibility controller's flag overrides the computed value. Without one, the algorithm's
	// verdict is ANDed with each input's visiBool, so a single hidden input hides the point.
	if (visiController!=null) {
		visiBool = visiController.flag.b;
		return;
	} else {
		visiBool = algorithm.visiBool(coord);
		PGElement[] in = algorithm.getInput();
		int i=0;
		while (i<in.length) {
			visiBool &= in[i].visiBool;
			i++;
		}
	}
}

public String prefixForDefaultLabel() {
	// Only non-geometric scribbled shapes get "Scr"; every other point gets "P".
	return
		special instanceof ScribbledShape && !((ScribbledShape)special).isGeometric ? "Scr" : "P";
}

} // end of class

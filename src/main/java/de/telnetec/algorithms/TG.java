/*
 * Turns a set of polygons, or the maps of one IFS element, into a single PGTG output. construct
 * gathers the polygons and setElements records their count. createElements relies on that count
 * and on the inputs to hand them to the PGTG, combine their display flags, and call initTransforms
 * and then rebuild. paint draws the PGTG's string form beside a given position.
 */
package de.telnetec.algorithms;

import app.ui.Fonts;

import de.telnetec.geometry.ConvexPolygon;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.IFSElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGTG;
import de.telnetec.geometry.SizedElement;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Font;
import java.awt.Graphics;

public class TG extends Algorithm implements Definable, Drawable2 {

	int[] defaultCounts = new int[] {
		0, 200, 7, 5, 4, 4, 4
	};

	PGTG pgtg;

	public void recompute() {
	}

	int pointCount;

	@Override
	public void setElements(PGElement[] in) {
		super.setElements(in);
		// createElements later uses pointCount to size and fill transformElements, so this must
		// run first.
		pointCount = in.length;
	}

	public void construct(ElementCollection y) {
		// a single IFS element stands for all of its maps
		if (y.size() == 1 && y.getByIndex(0) instanceof IFSElement) {
			IFS ifs = (IFS) y.getByIndex(0).algorithm;
			// This empties the caller's collection and refills it with the IFS maps, which the
			// polygon loop below then reads; the collection still holds the maps after construct
			// returns.
			y.clear();
			for (ConvexPolygon map : ifs.maps)
				y.add(map);
		}

		PGElement[] realPlist =
			new PGElement[y.countPolygons()];
		for (int i = 0; i < realPlist.length; i++)
			realPlist[i] =  y.getPolygon(i);
		setElements(realPlist);
	}

	public PGElement[] createElements(Dispatcher port) {
		outputs = new PGElement[] { new PGTG(port) };
		outputs[0].algorithm = this;
		pgtg = (PGTG) outputs[0];

		pgtg.transformElements = new SizedElement[pointCount];
		for (int i = 0; i < pointCount; i++) {
			pgtg.transformElements[i] = (SizedElement) inputs[i];
			// Each flag is only ever ANDed, so one input can clear it but none can set it. An
			// input with arrayFlag and outlineFlag both false clears useArrayMode but keeps
			// useMatrixMode, while arrayFlag true with outlineFlag false does the opposite.
			pgtg.showOutline &=
				((SizedElement) inputs[i]).outlineFlag;
			pgtg.showLabels &=
				((SizedElement) inputs[i]).labelFlag;
			pgtg.snapToGrid &=
				((SizedElement) inputs[i]).gridFlag;
			pgtg.useArrayMode &=
				((SizedElement) inputs[i]).arrayFlag
					|| ((SizedElement) inputs[i]).outlineFlag;
			pgtg.useMatrixMode &=
				!((SizedElement) inputs[i]).arrayFlag
					|| ((SizedElement) inputs[i]).outlineFlag;
		}
		pgtg.initTransforms();

		pgtg.rebuild();
		System.err.println(pgtg.getPattern());
		return outputs;
	}

	public int getConstructionType(ElementCollection y) {
		return 0;
	}

	public boolean isConstructible(ElementCollection y) {
		if (y.size() == 1 && y.getByIndex(0) instanceof IFSElement) return true;
		// Any collection with at least one polygon qualifies, and so does a lone IFS element,
		// whose maps construct substitutes.
		return y.countPolygons() > 0;
	}

	public void paint(Graphics g, int x, int y, ViewPort port) {
		g.setColor(port.view.getColor());
		// The current font is saved and restored afterwards, so the tiny font does not carry over
		// to later drawing on g.
		Font font = g.getFont();
		g.setFont(Fonts.tinyFont);
		g.drawString(pgtg.toString(), x + 10, y + 10);
		g.setFont(font);
	}
}

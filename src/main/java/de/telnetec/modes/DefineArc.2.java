/*
 * Builds an arc through three existing points picked by three clicks, drawing a rubber-band
 * preview during the picking. first, second and third hold the picks in order; mouseReleased
 * advances through them and mouseMoved feeds the ArcHint on the port where the first point was
 * taken. The third click calls tryToDefine, which creates the Arc element and resets the picks.
 */
package de.telnetec.modes;

import de.telnetec.Cindy;
import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.Arc;
import de.telnetec.controls.Intl;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.geometry.PGVector;
import de.telnetec.math.Vec;
import de.telnetec.ports.ArcHint;
import de.telnetec.ports.Hotlist;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

public final class DefineArc extends Mode {

	private transient Hotlist hl;

	private ViewPort port = null;

	private PGPoint first;

	private PGPoint second;

	private PGPoint third;

	ArcHint arcHint = new ArcHint();

	private transient Vec pos = new Vec();

	private transient Vec posm = new Vec();

	/**
	 * Screen position of the first click, the anchor for the midpoint preview in mouseMoved.
	 */
	private transient int sx, sy;

	public void select() {
		super.select();
		kernel.program.pgelements.clearSelection();
		hl = kernel.hotlist;
		kernel.ports.redrawLater();
		kernel.message(Intl.getModemessage(getKey()	+ "0"));
	}

	public void deselect() {
		super.deselect();
		first = null;
		second = null;
		if (port != null)
			port.removeAllHinters();
	}

	public void mouseReleased(MouseEvent e, Vec p, ViewPort s) {
		hl.update(s, e.getX(), e.getY());
		if (hl.isOldPoint()) {
			if (first == null) {
				sx = e.getX();
				sy = e.getY();
				first = hl.getOldPoint();
				first.setSelected(true);
				arcHint.setupHint(s, kernel);
				port = s;
				kernel.message(Intl.getModemessage(getKey()	+ "1"));

			} else {
				if (second == null) {
					second = hl.getOldPoint();
					// Picking the first point again cancels the whole selection.
					if (second == first) {
						// toggle point
						first.setSelected(false);
						first = null;
						second = null;

						kernel.message(Intl.getModemessage(getKey()	+ "0"));
					} else {
						second.setSelected(true);
						kernel.message(Intl.getModemessage(getKey() + "2"));
					}
				} else {
					if (third == null) {
						third = hl.getOldPoint();
						third.setSelected(true);
						tryToDefine();
						kernel.message(Intl.getModemessage(getKey()	+ "0"));
					}
				}

			}
		}

		s.toVec(e.getX(), e.getY(), pos);

		// After two picks the hint follows the cursor as the third point; once an arc is completed
		// first is null and no hint is added.
		if (first != null && second != null) {
			arcHint.updateHint(first.coord, second.coord, pos);
			port.addHinter(arcHint);
		}
		kernel.ports.redraw();
	}

	public void mouseMoved(MouseEvent e, Vec p, ViewPort s) {
		int ex = e.getX();
		int ey = e.getY();
		s.toVec(ex, ey, pos);
		
		// preview through the midpoint once the mouse has moved more than 3 pixels
		if (first != null && second == null&& ((ex - sx) * (ex - sx) > 9 || (ey - sy) * (ey - sy) > 9)) {
			// Screen coordinates are averaged with integer division before conversion, e.g. sx=10
			// and ex=15 give x=12, so the provisional middle point lies halfway between click and
			// cursor.
			s.toVec((ex + sx)/2, (ey + sy)/2, posm);
			arcHint.updateHint(first.coord, posm, pos);
			port.addHinter(arcHint);
			kernel.ports.redraw();
		}
		if (first != null && second != null) {
			arcHint.updateHint(first.coord, second.coord, pos);
			port.addHinter(arcHint);
			kernel.ports.redraw();
		}

	}

	private void tryToDefine() {

		PGVector p = new PGVector();
		p.addElement(first);
		p.addElement(second);
		p.addElement(third);
		// The selection is cleared before the arc is added so that only the new element ends up
		// selected.
		kernel.program.pgelements.clearSelection();

		Algorithm arc = new Arc();

		arc.setProgram(kernel.program);
		((Arc) arc).createInput(p);
		PGElement[] out = arc.createOutput();
		arc.recalc();
		arc.setCheckpointsToTraced();
		arc.trace();

		PGElement actual = kernel.addPGElement(out[0]);

		actual.setSelected(true);

		kernel.ports.redraw();
		first = null;
		second = null;
		third = null;
		port.removeAllHinters();

		kernel.finishAdd();
	}

	public void message(Cindy kernel) {
	}
}

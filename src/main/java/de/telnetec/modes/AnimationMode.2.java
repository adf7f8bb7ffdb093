/*
 * Starts an animation from mouse clicks: each release refreshes the hotlist near the pointer and
 * advances a state machine held in mover, road and locus. One unambiguous locus starts at once;
 * otherwise a single movable point or line becomes the mover, and its road comes from its own
 * algorithm input or from a later click on an incident line or circle. With a full pair or a
 * locus, tryToDefine builds the Animation, opens its control dialog and resets the state.
 */
package de.telnetec.modes;

import de.telnetec.Cindy;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.MovableAlgorithm;
import de.telnetec.algorithms.PointOnCircle;
import de.telnetec.algorithms.PointOnLine;
import de.telnetec.algorithms.Through;
import de.telnetec.animations.Animation;
import de.telnetec.controls.ControlDialogs;
import de.telnetec.controls.Intl;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Vec;
import de.telnetec.ports.Hotlist;
import de.telnetec.ports.ViewPort;
import de.telnetec.toolkit.CDialog;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;

public class AnimationMode extends Mode {

	private transient Hotlist hl;

	protected Animation anim;

	PGElement road;

	PGElement mover;

	PGElement locus;

	/**
	 * Suffix of the current mode message key; tryToDefine appends it to getKey() to look up the
	 * text shown to the user.
	 */
	String message = "";

	public void deselect() {
		super.deselect();
		anim = null;
	}

	public void select() {

		super.select();
		kernel.program.pgelements.clearSelection();
		kernel.ports.redraw();
		hl = kernel.hotlist;
		kernel.ports.redrawLater();

		mover = null;
		road = null;
		locus = null;
		kernel
				.message(Intl.getModemessage(getKey() + "_Startup"));
	}

	public void selectionChanged() {
	}

	public void mouseReleased(MouseEvent e, Vec p, ViewPort s) {
		hl.updateAll(s, e.getX(), e.getY());
		tryToDefine(s);

	}

	public void mouseDragged(MouseEvent e, Vec p, ViewPort s) {
	}

	/**
	 * Accepts the first movable candidate; a second one in the same click makes the choice
	 * ambiguous, so the mover is cleared, a beep sounds and false stops the caller's scan.
	 */
	private boolean storeUniqueMover(PGElement in) {
		if (mover == null) {
			mover = in;
			return true;
		}
		mover = null;
		message = "_MoverMustBeUnique";
		tk.beep();
		return false;
	}

	private boolean storeUniqueRoad(PGElement in) {
		if (road == null) {
			road = in;
			return true;
		}
		road = null;
		message = "_RoadMustBeUnique";
		tk.beep();
		return false;
	}

	/**
	 * A locus wins only if it is unambiguous: exactly one locus in the hotlist, or exactly one
	 * line or conic flagged isLocus.
	 */
	private boolean tryLocus() {
		if (hl.loci.size() == 1) {
			locus = (PGElement) hl.loci.elementAt(0);
			return true;
		}
		if (hl.lines.size() == 1) {
			if (((PGElement) hl.lines.elementAt(0)).isLocus) {
				locus = (PGElement) hl.lines.elementAt(0);
				return true;
			}
		}

		if (hl.conics.size() == 1) {
			if (((PGElement) hl.conics.elementAt(0)).isLocus) {
				locus = (PGElement) hl.conics.elementAt(0);
				return true;
			}
		}
		return false;
	}

	private void nothingDefined() {
		message = "_Startup";
		if (tryLocus()) {
			return;
		}

		// Points are scanned before lines, and two movable elements across both lists reject the
		// click. The not-free message survives only when no mover is found, since every path with
		// a mover below either sets another message or leads to an animation.
		for (int i = 0; i < hl.points.size(); i++) {
			PGElement el = (PGElement) hl.points.elementAt(i);
			if (el.algorithm instanceof MovableAlgorithm)
				if (!storeUniqueMover(el))
					return;
			message = "_PointNotFree";
		}

		for (int i = 0; i < hl.lines.size(); i++) {
			PGElement el = (PGElement) hl.lines.elementAt(i);
			if (el.algorithm instanceof MovableAlgorithm)
				if (!storeUniqueMover(el)) {
					return;
				}
			message = "_LineNotFree";
		}

		if (mover != null) {

			mover.setSelected(true);
			// Points bound to a line or circle and lines through a point carry their road as first
			// algorithm input, so the animation starts in this same click.
			if (mover.algorithm instanceof PointOnLine) {
				road = mover.algorithm.getInput()[0];
				road.setSelected(true);
				return;
			}
			if (mover.algorithm instanceof PointOnCircle) {
				road = mover.algorithm.getInput()[0];
				road.setSelected(true);
				return;
			}
			if (mover.algorithm instanceof Through) {
				road = mover.algorithm.getInput()[0];
				road.setSelected(true);
				return;
			}
			// A free point has no built-in road: it needs at least one incident element, picked
			// with the next click in moverDefined.
			if (mover.algorithm instanceof FreePoint) {
				if (mover.incidences.size() == 0) {
					message = "_PointHasNoRoad";
					tk.beep();

					mover.setSelected(false);
					mover = null;
					return;
				}

				message = "_SelectRoadCL";
				return;
			}
			message = "_SelectRoad";

			return;
		}
		if (!message.equals("_Startup"))
			tk.beep();
	}

	private void moverDefined() {
		if (hl.points.contains(mover) || hl.lines.contains(mover)) {
			mover.setSelected(false);
			message = "_SelectNewMover";

			mover = null;
			return;
		}

		if (mover instanceof PGPoint) {
			for (int i = 0; i < hl.lines.size(); i++) {
				PGElement el = (PGElement) hl.lines.elementAt(i);
				if (mover.incidences.contains(el)) {
					if (!storeUniqueRoad(el)) {
						return;
					}
				}
			}
			for (int i = 0; i < hl.conics.size(); i++) {
				PGElement el = (PGElement) hl.conics.elementAt(i);
				if (mover.incidences.contains(el)) {
					if (!storeUniqueRoad(el)) {
						return;
					}
				}
			}
		}

		// Lines or conics were hit but none is incident to the mover; a click that hits nothing
		// leaves the message unchanged.
		if (road == null && (hl.lines.size() != 0 || hl.conics.size() != 0)) {
			message = "_RoadNotIncidentToMover";
			tk.beep();
			return;
		}

		if (road instanceof PGConic) {
			if (!((PGConic) road).isCircle) {
				road = null;
				tk.beep();
				message = "_ConicsNotSupported";
				return;
			}
		}

		if (road != null)
			road.setSelected(true);
		return;

	}

	protected void tryToDefine(ViewPort po) {
		if (mover == null)
			nothingDefined();
		else if (road == null)
			moverDefined();

		// Without a complete mover and road pair or a locus, only the message is updated and the
		// state waits for the next click.
		if (mover == null || road == null) {
			if (locus == null) {
				kernel.message(Intl.getModemessage(getKey() + message));
				kernel.ports.redrawLater();
				return;
			}
		}

		message = "_RunningAnimation";

		kernel.message(Intl.getModemessage(getKey()	+ message));
		kernel.ports.redrawLater();

		anim = new Animation();
		if (locus == null) {
			anim.setInput(mover, road);
		} else {
			anim.setInputFromLocus(locus);
		}
		mover = null;
		road = null;
		locus = null;
		kernel.program.pgelements.clearSelection();

		anim.setSpeed(50);
		anim.setPort(po);

		CDialog d = ControlDialogs.getAnimationControlDialog(kernel,
				anim);
		d.show();

		message = "_Startup";
		kernel.message(Intl.getModemessage(getKey()	+ message));
		kernel.ports.redrawLater();
	}

	public void message(Cindy kernel) {
	}

	private static Toolkit tk = Toolkit.getDefaultToolkit();

	public Animation getAnim() {
		return anim;
	}
}

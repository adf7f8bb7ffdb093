package de.telnetec.ports;

import de.telnetec.algorithms.Definable;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.algorithms.IntersectionCircleCircle;
import de.telnetec.algorithms.IntersectionConicConic;
import de.telnetec.algorithms.IntersectionConicLine;
import de.telnetec.algorithms.Meet;
import de.telnetec.algorithms.PointOnArc;
import de.telnetec.algorithms.PointOnCircle;
import de.telnetec.algorithms.PointOnLine;
import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * The hit list of a dispatcher that the modes and actions share: the views fill it at the mouse
 * position, and it turns the hits into the point the user meant.
 */
public class UiHandler extends HitList {

	final Dispatcher owner;

	public UiHandler(Dispatcher owner) {
		this.owner = owner;
	}

	public void reset() {
		clear();
	}

	/**
	 * Drops the hits after the construction changed under them, e.g. by an undo.
	 */
	public void update() {
		clear();
	}

	/**
	 * The point for the current hits at the probe position: a hit point itself, or a new free
	 * point that is not yet added to the construction.
	 */
	public PGElement getElement(Construction c) {
		// The null frame makes createPoint use the manager's current geometry; c is not read.
		return createPoint(Arrays.asList(toArray()), getPoint(), null);
	}

	/**
	 * The point for the given hits at world: a hit point itself; where two curves of the
	 * construction cross, their intersection nearest world (the kinds DefineIntersection builds);
	 * a new point bound to a hit line (the foot of world on it) or conic (on the side of world);
	 * or a new free point at world. The caller adds a new point to the construction.
	 */
	public PGElement createPoint(Collection hits, Vec world, GeometryModel frame) {
		PointPosition existing = findPoint(hits);
		if (existing != null) {
			return existing;
		}
		ElementCollection curves = new ElementCollection();
		for (Iterator it = hits.iterator(); it.hasNext();) {
			Object o = it.next();
			PGElement e = o instanceof ElementHandler ? ((ElementHandler) o).element : (PGElement) o;
			// Only lines and circles already in the construction count, at most two and each once,
			// so an element that is not yet added is never crossed.
			if ((e instanceof GeometryElement || e instanceof Circle) && curves.size() < 2 && !curves.contains(e)
					&& owner.geometryManager.elements.contains(e)) {
				curves.add(e);
			}
		}
		GeometryModel model = frame != null ? frame : owner.geometryManager.getGeometry();
		Definable[] crossings = { new Meet(), new IntersectionConicLine(), new IntersectionCircleCircle(),
				new IntersectionConicConic() };
		// Runs only for exactly two curves; the first algorithm in this order that accepts the
		// pair builds the intersection.
		for (int i = 0; curves.size() == 2 && i < crossings.length; i++) {
			if (crossings[i].isApplicable(curves)) {
				crossings[i].setContext(owner.geometryManager.getContext());
				crossings[i].applyArguments(curves);
				crossings[i].createElements(owner);
				crossings[i].recompute();
				crossings[i].cleanup();
				crossings[i].getPointCount();
				PGElement[] out = crossings[i].getChildren();
				// Needs at least one child point; with several, the one closest to world wins.
				PGElement nearest = out[0];
				for (int k = 1; k < out.length; k++) {
					if (((PointPosition) out[k]).coordinate.distance(world) < ((PointPosition) nearest).coordinate.distance(world)) {
						nearest = out[k];
					}
				}
				return nearest;
			}
		}
		if (curves.size() > 0) {
			PGElement e = curves.getByIndex(0);
			// Without an intersection only the first curve is used: PointOnLine for a line,
			// PointOnArc for an arc, PointOnCircle for anything else.
			InteractiveAlgorithm on = e instanceof GeometryElement ? new PointOnLine()
					: e instanceof ArcPoints ? (InteractiveAlgorithm) new PointOnArc() : new PointOnCircle();
			on.setContext(model);
			on.setElements(new PGElement[] { e });
			on.createElements(owner);
			// Moving the new point to world is what binds it to the curve at the mouse position.
			on.moveElement(on.getElements()[0], world);
			on.cancel();
			on.getSubtitle();
			on.recompute();
			on.validate();
			on.getPointCount();
			return on.getElements()[0];
		}
		FreePoint algo = new FreePoint();
		// in the frame first, so that the position is taken into it (a basis)
		algo.setFrame(model);
		algo.createElements(owner);
		algo.moveElement(algo.getElements()[0], world);
		algo.refresh();
		algo.resetOffset();
		algo.recompute();
		algo.validate();
		algo.getPointCount();
		return algo.getElements()[0];
	}
}

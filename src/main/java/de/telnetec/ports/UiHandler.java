package de.telnetec.ports;

import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.PointOnLine;
import de.telnetec.geometry.Construction;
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
		return createPoint(Arrays.asList(toArray()), getPoint(), null);
	}

	/**
	 * The point for the given hits at world: a hit point itself, a new point bound to a hit line of
	 * the construction (the foot of world on it), or a new free point at world; the caller adds a
	 * new point to the construction.
	 */
	public PGElement createPoint(Collection hits, Vec world, GeometryModel frame) {
		PointPosition existing = findPoint(hits);
		if (existing != null) {
			return existing;
		}
		for (Iterator it = hits.iterator(); it.hasNext();) {
			Object o = it.next();
			PGElement e = o instanceof ElementHandler ? ((ElementHandler) o).element : (PGElement) o;
			if (e instanceof GeometryElement && owner.geometryManager.elements.contains(e)) {
				PointOnLine on = new PointOnLine();
				on.setContext(frame != null ? frame : owner.geometryManager.getGeometry());
				on.setElements(new PGElement[] { e });
				on.createElements(owner);
				on.moveElement(on.getElements()[0], world);
				on.cancel();
				on.getSubtitle();
				on.recompute();
				on.validate();
				return on.getElements()[0];
			}
		}
		FreePoint algo = new FreePoint();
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

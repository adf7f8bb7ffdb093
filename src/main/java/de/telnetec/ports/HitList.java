package de.telnetec.ports;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGNumber;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;

import java.util.Collection;
import java.util.Iterator;

/**
 * The elements a view found under the mouse, sorted by kind, together with the world position of
 * the probe. The static helpers work on the plain lists that ViewPort.addNodes fills, which hold
 * element handlers or elements.
 */
public class HitList extends ElementCollection {

	/**
	 * World position of the last probe; the views write it through getPoint().
	 */
	private Vec point = new Vec();

	/**
	 * Set when an element of the hit list took the click itself.
	 */
	protected boolean handled;

	public HitList() {
	}

	public Vec getPoint() {
		return point;
	}

	public int pointCount() {
		return countPoints();
	}

	public int lineCount() {
		return countLines();
	}

	public int elementCount() {
		return size();
	}

	/**
	 * The i-th hit over all kinds, in the order of ElementCollection.getByIndex.
	 */
	public PGElement getElement(int i) {
		return getByIndex(i);
	}

	/**
	 * The i-th hit, typed as the caller expects it.
	 */
	public <T extends PGElement> T get(int i) {
		// Unchecked cast: a wrong T fails with ClassCastException where the caller uses the
		// result, not here.
		return (T) getByIndex(i);
	}

	public PGElement[] getElements() {
		return toArray();
	}

	/**
	 * The first number among the hits, or null.
	 */
	public PGNumber getNumber() {
		for (int i = 0; i < size(); i++) {
			PGElement e = getByIndex(i);
			if (e instanceof PGNumber) {
				return (PGNumber) e;
			}
		}
		return null;
	}

	@Override
	public void clear() {
		super.clear();
		// The flag is cleared with the contents, so each new probe starts unhandled.
		handled = false;
	}

	/**
	 * Whether an element among the hits handled the click by its own action, so that the
	 * selection must stay as it is.
	 */
	public boolean handledByPort() {
		return handled;
	}

	private static PGElement elementOf(Object o) {
		if (o instanceof ElementHandler) {
			return ((ElementHandler) o).element;
		}
		// Anything that is neither an ElementHandler nor a PGElement throws ClassCastException
		// here.
		return (PGElement) o;
	}

	/**
	 * The first point among the hits, or null.
	 */
	public static PointPosition findPoint(Collection hits) {
		for (Iterator it = hits.iterator(); it.hasNext();) {
			PGElement e = elementOf(it.next());
			if (e instanceof PointPosition) {
				return (PointPosition) e;
			}
		}
		return null;
	}

	/**
	 * The point among the hits that a probe snaps to, or null.
	 */
	public static PointPosition nearest(Collection hits) {
		// Takes the first point in list order; it does not compare distances as findNearest does.
		return findPoint(hits);
	}

	/**
	 * Writes the position of the hit point nearest to position into result and returns true. With
	 * no point among the hits, result gets position and false is returned.
	 */
	public static boolean findNearest(Collection hits, Vec position, Vec result) {
		PointPosition best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Iterator it = hits.iterator(); it.hasNext();) {
			PGElement e = elementOf(it.next());
			if (e instanceof PointPosition) {
				double d = ((PointPosition) e).coordinate.distance(position);
				// Strict less-than keeps the first of equally distant points.
				if (best == null || d < bestDistance) {
					best = (PointPosition) e;
					bestDistance = d;
				}
			}
		}
		if (best == null) {
			// result is written on both paths, so callers may read it whatever is returned.
			result.copyFrom(position);
			return false;
		}
		result.copyFrom(best.coordinate);
		return true;
	}

	/**
	 * Whether a point placed at world lands on an element that is already there. The position it
	 * would take is written into snapped.
	 */
	public static boolean isPlaced(Collection hits, Vec world, Vec snapped) {
		findNearest(hits, world, snapped);
		// True whenever the list is non-empty, even with no point in it; snapped then holds world.
		return !hits.isEmpty();
	}
}

package de.telnetec.api.examples;

import de.telnetec.api.CindyPoint;
import de.telnetec.math.Vec;

import java.util.Comparator;

/**
 * Orders points by their angle around a lowest point, as the Graham scan in ConvexHull needs:
 * the lowest point first, then a before b when the triple (lowest, a, b) has negative orientation,
 * which is the turn ConvexHull.removeNonLeftTurns keeps. Points on one ray from the lowest point
 * are ordered by their distance from it, the nearer first.
 */
class PolarAngleComparator implements Comparator {

	final CindyPoint lowest;

	PolarAngleComparator(CindyPoint lowest) {
		this.lowest = lowest;
	}

	public int compare(Object o1, Object o2) {
		CindyPoint a = (CindyPoint) o1;
		CindyPoint b = (CindyPoint) o2;
		// Points are compared by identity, not by equals.
		if (a == b)
			return 0;
		// The lowest point comes first whatever its angle.
		if (a == lowest)
			return -1;
		if (b == lowest)
			return 1;
		// The sign of the orientation is returned as it is: negative puts a before b.
		int o = ConvexHull.orientation(lowest, a, b);
		if (o != 0)
			return o;
		// Points on one ray are ordered by distance, the nearer first.
		return Double.compare(distance(a), distance(b));
	}

	/**
	 * The euclidean distance from the lowest point, from the dehomogenized coordinates.
	 */
	private double distance(CindyPoint p) {
		Vec v = p.getPoint();
		Vec l = lowest.getPoint();
		// Both points must have a re3 that is not 0, or the distance is not finite.
		double dx = v.re1 / v.re3 - l.re1 / l.re3;
		double dy = v.re2 / v.re3 - l.re2 / l.re3;
		return Math.sqrt(dx * dx + dy * dy);
	}
}

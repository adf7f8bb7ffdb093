/*
 * Draws a convex hull of the points given to this external element, in the style of a Graham scan.
 * getSubtitle captures the points and must run before update. update draws layers in different
 * colours and opacities: spokes from the lowest point, the polygon through the points sorted by
 * polar angle around it, and finally the hull left on the stack.
 */
package de.telnetec.api.examples;

import de.telnetec.api.CindyPoint;
import de.telnetec.api.DrawBuffer;
import de.telnetec.api.ExternalElement;
import de.telnetec.math.Matrix;

import java.awt.Color;
import java.util.Arrays;
import java.util.Stack;

public class ConvexHull extends ExternalElement {

	private CindyPoint[] points;

	@Override
	public void getSubtitle() {
		points = getPoints();
	}

	@Override
	public void update(DrawBuffer db) {
		db.setGradientColorAwt(Color.red);

		// Two points give a single segment; zero or one point draws nothing.
		if (points.length < 3) {
			if (points.length == 2) { // draw a line
				db.addSegmentBetween(points[0], points[1]);
			}
			return;
		}

		// get lowest point
		CindyPoint lowest = findLowestPoint(points);
		// draw lines from lowest point to all other points
		db.setTextColorAwt(Color.green);
		db.setLineWidthScaled(20);
		db.setOpacityFrom(lowest);
		db.setOpacity(1.0);
		drawLinesFrom(db, lowest, points);

		// sort with respect to lowest point
		Arrays.sort(points, new PolarAngleComparator(lowest));

		// draw point-polygon

		db.setGradientColorAwt(Color.gray);
		db.setLineWidthOp(0.7);
		db.setOpacity(2.0);
		drawPointPolygon(db, points);

		// now find ring
		Stack stack = new Stack();

		// now for all points: push the point until it is right-turn, in this case
		// discard preceding point
		for (int i = 0; i < points.length; i++) {
			CindyPoint point = points[i];
			stack.push(point);

			// After each push, middle points that make a negative turn are dropped.
			removeNonLeftTurns(stack);
		}

		// draw stack-polygon
		db.setGradientColorAwt(Color.green);
		db.setOpacity(3.0);
		drawStackPolygon(db, stack);

		// a label
		setLabel(lowest.toString());
	}

	private void drawStackPolygon(DrawBuffer db, Stack stack) {
		// Stack element 0 is always points[0], because removal only takes the second entry from
		// the top. Starting and closing at points[0] therefore traces the whole hull.
		CindyPoint p1 = points[0];
		for (int i = 1; i < stack.size(); i++) {
			CindyPoint p2 = (CindyPoint)stack.elementAt(i);
			db.addSegmentBetween(p1, p2);
			p1 = p2;
		}
		db.addSegmentBetween(p1, points[0]);
	}


	private void drawPointPolygon(DrawBuffer db, CindyPoint[] points) {
		CindyPoint p1 = points[0];
		// draw point-polygon
		for (int i = 1; i < points.length; i++) {
			CindyPoint p2 = points[i];
			db.addSegmentBetween(p1, p2);
			p1 = p2;
		}

		// draw last edge
		db.addSegmentBetween(p1, points[0]);
	}

	/**
	 * Checks the top three entries and drops the middle one by popping two and pushing back the
	 * top; for example, [a,b,c] with a negative orientation becomes [a,c]. This repeats until the
	 * turn is non-negative or only two entries remain.
	 */
	private void removeNonLeftTurns(Stack s) {
		// do until we are right again
		for (int i = s.size(); i > 2; --i) {
			if (ConvexHull.orientation(
				(CindyPoint)s.elementAt(i - 1),
				(CindyPoint)s.elementAt(i - 2),
				(CindyPoint)s.elementAt(i - 3)) < 0) {
				Object tmp = s.pop();
				s.pop();
				s.push(tmp);
			} else
				break;
		}
	}

	public static void drawLinesFrom(DrawBuffer db, CindyPoint point, CindyPoint[] points) {
		for (int i = 0; i < points.length; i++) {
			db.addSegmentBetween(point, points[i]);
		}
	}

	private CindyPoint findLowestPoint(CindyPoint[] points) {
		CindyPoint minP = null;
		for (int i = 0; i < points.length; i++) {
			CindyPoint p = points[i];
			// The strict comparison keeps the first of several points with equal smallest y.
			if (minP == null || p.getY() < minP.getY()) {
				minP = p;
			}
		}
		return minP;
	}

	/**
	 * The sign of the determinant of the three homogeneous coordinates: 0 when the points are
	 * collinear, and -1 or 1 for the two turn directions.
	 */
	public static int orientation(CindyPoint p1, CindyPoint p2, CindyPoint p3) {
		double orientation =
			new Matrix(
				p1.getPoint().homogeneous(),
				p2.getPoint().homogeneous(),
				p3.getPoint().homogeneous()).determinant();
		return orientation < 0 ? -1 : (orientation > 0 ? 1 : 0);
	}

}

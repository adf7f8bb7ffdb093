package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

/**
 * Preview of an angle while its tool runs: an arc at the meet of two lines, from the side of the
 * first line where it was picked to the side of the second line under the mouse.
 */
public class AngleArcLayer implements Painter {

	private static final int RADIUS = 20;

	private Vec vertex = new Vec();
	private Vec onFirst = new Vec();
	private Vec onSecond = new Vec();
	private boolean valid;

	private Coordinate c0 = new Coordinate(), c1 = new Coordinate(), c2 = new Coordinate();

	/**
	 * Sets the arc for the lines and the points picked on them, and returns 1 when the turn from
	 * the first to the second side runs clockwise in the plane, else 0.
	 */
	public int computeSide(ViewPort view, PGElement firstLine, PGElement secondLine,
			Vec firstPoint, Vec secondPoint) {
		Vec l1 = ((PointElement) firstLine).coordinate;
		Vec l2 = ((PointElement) secondLine).coordinate;
		// The cross product of the two line vectors is their meet in homogeneous coordinates.
		// Parallel lines give z = 0, no vertex, and no arc is drawn.
		double x = l1.re2 * l2.re3 - l1.re3 * l2.re2;
		double y = l1.re3 * l2.re1 - l1.re1 * l2.re3;
		double z = l1.re1 * l2.re2 - l1.re2 * l2.re1;
		valid = z != 0;
		if (!valid) {
			return 0;
		}
		x /= z;
		y /= z;
		vertex.setReal3(x, y, 1);
		// directions along the lines, turned toward the picked points
		double d1x = l1.re2, d1y = -l1.re1, d2x = l2.re2, d2y = -l2.re1;
		double p1x = firstPoint.re1 / firstPoint.re3 - x, p1y = firstPoint.re2 / firstPoint.re3 - y;
		double p2x = secondPoint.re1 / secondPoint.re3 - x, p2y = secondPoint.re2 / secondPoint.re3 - y;
		// Each direction is flipped when its dot product with the picked point's offset is
		// negative, so it points toward that point.
		if (d1x * p1x + d1y * p1y < 0) {
			d1x = -d1x;
			d1y = -d1y;
		}
		if (d2x * p2x + d2y * p2y < 0) {
			d2x = -d2x;
			d2y = -d2y;
		}
		onFirst.setReal3(x + d1x, y + d1y, 1);
		onSecond.setReal3(x + d2x, y + d2y, 1);
		// The 2D cross product of the directions is negative for a clockwise turn. For example, d1
		// = (1, 0) and d2 = (0, -1) give -1, so the result is 1.
		return d1x * d2y - d1y * d2x < 0 ? 1 : 0;
	}

	public void paintBackground(Graphics2D g2, ViewPort port) {
	}

	public void paintForeground(Graphics2D g2, ViewPort port) {
		// If any of the three points cannot be mapped to the screen, nothing is drawn.
		if (!valid || !port.toScreen(vertex, c0) || !port.toScreen(onFirst, c1)
				|| !port.toScreen(onSecond, c2)) {
			return;
		}
		// Screen y grows downward, so c0.y - c1.y gives the counterclockwise angle that Arc2D
		// expects.
		double a1 = Math.toDegrees(Math.atan2(c0.y() - c1.y(), c1.x() - c0.x()));
		double a2 = Math.toDegrees(Math.atan2(c0.y() - c2.y(), c2.x() - c0.x()));
		double extent = a2 - a1;
		// The extent is wrapped into [-180, 180] so the arc takes the shorter way. a1 = 170 and a2
		// = -170 give -340, wrapped to 20.
		if (extent > 180) {
			extent -= 360;
		} else if (extent < -180) {
			extent += 360;
		}
		g2.setColor(Color.red);
		// RADIUS is in pixels, so the arc keeps its size at any zoom.
		g2.draw(new Arc2D.Double(c0.x() - RADIUS, c0.y() - RADIUS, 2 * RADIUS, 2 * RADIUS, a1,
			extent, Arc2D.PIE));
	}
}

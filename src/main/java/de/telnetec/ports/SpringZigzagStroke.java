package de.telnetec.ports;

import java.awt.Graphics;

/**
 * Draws the segment of a spring as a zigzag between the segment's screen ends. The owner must be
 * a LabelPortBase, whose update computes those ends.
 */
public class SpringZigzagStroke extends PortComponent {

	/** Number of zigzag corners. */
	private static final int CORNERS = 12;

	/** Half the width of the zigzag in pixels. */
	private static final double WIDTH = 5;

	/**
	 * The array holds the start, the CORNERS corners and the end: 14 points.
	 */
	private int[] xs = new int[CORNERS + 2];
	private int[] ys = new int[CORNERS + 2];

	@Override
	public void update() {
		// An owner that is not a LabelPortBase throws ClassCastException here.
		LabelPortBase p = (LabelPortBase) owner;
		double x0 = p.startPoint.getX(), y0 = p.startPoint.getY();
		double dx = p.endPoint.getX() - x0, dy = p.endPoint.getY() - y0;
		// A zero-length segment gets a zero normal, so the zigzag collapses onto the point instead
		// of dividing by zero.
		double d = Math.sqrt(dx * dx + dy * dy);
		// unit normal of the segment on the screen
		double nx = d > 0 ? -dy / d : 0, ny = d > 0 ? dx / d : 0;
		xs[0] = (int) x0;
		ys[0] = (int) y0;
		for (int i = 1; i <= CORNERS; i++) {
			// Corners sit at the middles of 12 equal parts, the first at t = 0.5 / 12. Sides
			// alternate, starting with -WIDTH.
			double t = (i - 0.5) / CORNERS;
			double side = (i % 2 == 0) ? WIDTH : -WIDTH;
			xs[i] = (int) (x0 + t * dx + side * nx);
			ys[i] = (int) (y0 + t * dy + side * ny);
		}
		xs[CORNERS + 1] = (int) (x0 + dx);
		ys[CORNERS + 1] = (int) (y0 + dy);
	}

	/**
	 * In the colour of the segment, as the older views draw a spring (EuclideanSpring), not in the
	 * one the drawing before it left.
	 */
	@Override
	public void paint(Graphics g) {
		g.setColor(((LabelPortBase) owner).getShownColor());
		g.drawPolyline(xs, ys, xs.length);
	}

	/**
	 * Hit when (x, y) lies within the width of the zigzag along the segment.
	 */
	@Override
	public boolean isHit(int x, int y) {
		for (int i = 1; i < xs.length; i++) {
			if (java.awt.geom.Line2D.ptSegDistSq(xs[i - 1], ys[i - 1], xs[i], ys[i], x, y)
					<= (WIDTH + 2) * (WIDTH + 2)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isOver(int x, int y) {
		return isHit(x, y);
	}
}

/*
 * Holds one fixed pixel position of a pen stroke and measures the plain Euclidean distance to
 * another point; the squared form skips the square root.
 */
package de.telnetec.strokes;

/**
 * A point of a pen stroke, in screen pixels.
 */
public class StrokePoint {

	private final int x, y;

	public StrokePoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int x() {
		return x;
	}

	public int y() {
		return y;
	}

	public double distanceSq(StrokePoint p) {
		// The int differences are widened to double before squaring, so the product cannot
		// overflow; for example, (0,0) to (3,4) gives 25 here and 5 in distanceTo.
		double dx = x - p.x, dy = y - p.y;
		return dx * dx + dy * dy;
	}

	public double squaredDistance(StrokePoint p) {
		return distanceSq(p);
	}

	public double distanceTo(StrokePoint p) {
		return Math.sqrt(distanceSq(p));
	}
}

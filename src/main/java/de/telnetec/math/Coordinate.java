package de.telnetec.math;

/**
 * A mutable pair of real coordinates, such as an offset on the screen or an amplitude and a
 * phase: a Point2D.
 */
public class Coordinate extends Point2D {

	public Coordinate() {
	}

	public Coordinate(double x, double y) {
		super(x, y);
	}

	public double x() {
		return x;
	}

	public double y() {
		return y;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public Coordinate set(double x, double y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Coordinate copyFrom(Coordinate c) {
		return set(c.x, c.y);
	}

	public Coordinate add(Coordinate c) {
		return set(x + c.x, y + c.y);
	}

	/**
	 * Turns the pair counterclockwise by the angle, in radians.
	 */
	public Coordinate rotate(double angle) {
		double c = Math.cos(angle), s = Math.sin(angle);
		// Example: angle π/2 turns (1, 0) into (0, 1).
		return set(c * x - s * y, s * x + c * y);
	}

	/**
	 * Multiplies x + i*y by the complex number re + i*im.
	 */
	public Coordinate multiplyByParts(double re, double im) {
		// Like rotate with re = cos and im = sin, but it also scales by |re + i·im|.
		return set(x * re - y * im, x * im + y * re);
	}
}

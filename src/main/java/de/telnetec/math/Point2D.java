package de.telnetec.math;

/**
 * A point of the plane in double precision. It is the point of java.awt.geom with a public
 * no-argument constructor, so it can be handed to Java2D as it is.
 */
public class Point2D extends java.awt.geom.Point2D.Double {

	/**
	 * Starts at the origin, as the superclass does.
	 */
	public Point2D() {
	}

	public Point2D(double x, double y) {
		super(x, y);
	}

	/**
	 * Returns this so that calls can be chained; translate returns nothing.
	 */
	public Point2D set(double x, double y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Point2D set(java.awt.geom.Point2D p) {
		return set(p.getX(), p.getY());
	}

	public void translate(double dx, double dy) {
		x += dx;
		y += dy;
	}

	public Point2D scale(double f) {
		x *= f;
		y *= f;
		return this;
	}
}

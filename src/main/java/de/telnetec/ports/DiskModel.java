package de.telnetec.ports;

import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Point;

/**
 * The Poincare disk of the hyperbolic view. World points are homogeneous vectors inside the
 * absolute conic x*x + y*y = z*z (the Klein disk); a Klein point k is shown at
 * k / (1 + sqrt(1 - |k|^2)), scaled to a disk of the given radius around center. The y axis points
 * down, as in the world coordinates of the other views.
 */
public class DiskModel extends PointProjector {

	/** Screen centre of the disk. */
	public Point center = new Point();

	/** Radius of the disk in pixels. */
	public double radius = 100;

	/** Zoom of the hyperbolic plane; 1 shows the whole plane in the disk. */
	public double scale = 1;

	/**
	 * Writes the screen position of the homogeneous point (x, y, z) into p.
	 */
	public boolean project(double x, double y, double z, Point p) {
		if (z == 0) {
			return false;
		}
		// A point at infinity (z = 0) has no screen position. Example: k = (0.6, 0) gives n = 0.64
		// and d = 1.8, so it is drawn 0.33 radius right of the centre.
		double kx = x / z / scale, ky = y / z / scale;
		double n = 1 - kx * kx - ky * ky;
		// Points on or outside the absolute get d = 1. A point with |k| = 1 lands on the rim.
		double d = 1 + Math.sqrt(n > 0 ? n : 0);
		p.x = (int) (center.x + radius * kx / d);
		p.y = (int) (center.y + radius * ky / d);
		return true;
	}

	/**
	 * Writes the screen position of v into c.
	 */
	public boolean project(Vec v, Coordinate c) {
		double z = v.re3;
		if (z == 0) {
			return false;
		}
		// Same mapping as the Point version, but without rounding to whole pixels.
		double kx = v.re1 / z / scale, ky = v.re2 / z / scale;
		double n = 1 - kx * kx - ky * ky;
		double d = 1 + Math.sqrt(n > 0 ? n : 0);
		c.set(center.x + radius * kx / d, center.y + radius * ky / d);
		return true;
	}

	@Override
	public boolean projectVec(Vec v, Coordinate c) {
		return project(v, c);
	}

	@Override
	public boolean projectToPoint(Vec v, Point p) {
		return project(v.re1, v.re2, v.re3, p);
	}

	/**
	 * The Klein point of the screen position: the disk point p maps to 2p / (1 + |p|^2).
	 */
	@Override
	public void unprojectXY(double x, double y, Vec dest) {
		// Example: a screen point half a radius right of the centre gives p = 0.5 and f = 1.6.
		// That is Klein 0.8, which project maps back to 0.5.
		double px = (x - center.x) / radius, py = (y - center.y) / radius;
		double f = 2 / (1 + px * px + py * py);
		dest.setReal3(f * px * scale, f * py * scale, 1);
	}

	@Override
	public void unprojectPoint(Point pt, Vec dest) {
		unprojectXY(pt.x, pt.y, dest);
	}
}

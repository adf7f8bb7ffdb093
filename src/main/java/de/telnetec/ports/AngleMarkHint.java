/*
 * Marks the angle between two lines as a filled sector. calculateHint must run first: it stores
 * the lines' screen intersection and two direction vectors in fields. drawPreHint reads those
 * fields to draw the arc, and drawPostHint draws nothing.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGLine;
import de.telnetec.math.Vec;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Draws a hint marking the angle between two lines.
 */

public class AngleMarkHint implements Hinter {

	private Point intersectionPoint = new Point();
	private Vec intersection = new Vec();
	private double dx1, dy1, dx2, dy2, n;

    public AngleMarkHint() {}

	public int calculateHint(ViewPort port, PGLine l1, PGLine l2, Vec p1, Vec p2) {
		// The cross product of two homogeneous line vectors is their intersection point.
		intersection.cross(l1.coord, l2.coord);
		port.toPoint(intersection, intersectionPoint);

		// A line (a,b,c) runs along (-b,a); only the real parts are used.
		dx1 = -l1.coord.re2; dy1 = l1.coord.re1;
		dx2 = -l2.coord.re2; dy2 = l2.coord.re1;
		n = Math.sqrt(dx1 * dx1 + dy1 * dy1);
		dx1 = dx1/n; dy1 = dy1/n;
		n = Math.sqrt(dx2 * dx2 + dy2 * dy2);
		dx2 = dx2/n; dy2 = dy2/n;

		// Each direction is flipped if needed, then scaled to 30, so that it points to the side of
		// the other line where its own point p lies. l2d*l2p is positive when direction 2 already
		// points that way.
		double l2d = l1.coord.re1 * dx2 + l1.coord.re2 * dy2;
		double l2p = l1.coord.re1 * p2.re1 + l1.coord.re2 * p2.re2 + l1.coord.re3 * p2.re3;
		double l1d = l2.coord.re1 * dx1 + l2.coord.re2 * dy1;
		double l1p = l2.coord.re1 * p1.re1 + l2.coord.re2 * p1.re2 + l2.coord.re3 * p1.re3;
		double det = (dx1 * dy2 - dx2 * dy1);

		dx1 = l1d * l1p > 0.0 ? dx1 * 30.0 : -dx1 * 30.0;
		dx2 = l2d * l2p > 0.0 ? dx2 * 30.0 : -dx2 * 30.0;
		dy1 = l1d * l1p > 0.0 ? dy1 * 30.0 : -dy1 * 30.0;
		dy2 = l2d * l2p > 0.0 ? dy2 * 30.0 : -dy2 * 30.0;
		// Returns the orientation sign of the flipped pair, 1 or -1; a zero product gives -1.
		return (l2d * l2p * l1d * l1p * det > 0.0) ? 1 : -1;
	}

	public void drawPreHint(Graphics g, ViewPort port) {
		double w1 = 180.0 * Math.atan2(dx1, dy1) / Math.PI - 90.0;
		double w2 = 180.0 * Math.atan2(dx2, dy2) / Math.PI - 90.0;
		// w2 becomes the sweep measured from w1, kept between -180 and 180 degrees.
		w2 = w2 - w1;
		if(w2 > 180.0) w2 = w2 - 360.0;
		if(w2 < -180.0) w2 = w2 + 360.0;
		g.setColor(port.colorSpace.getHighlight());
		// The outer arc of radius 33 in the highlight colour shows as a 3-pixel rim around the
		// black arc of radius 30 drawn over it.
		g.fillArc(intersectionPoint.x - 33, intersectionPoint.y - 33, 66, 66, (int) w1, (int) w2);
		g.setColor(port.colorSpace.getBlack(3));
		g.fillArc(intersectionPoint.x - 30, intersectionPoint.y - 30, 60, 60, (int) w1, (int) w2);
	}

	public void drawPostHint(Graphics g, ViewPort port) {
	}

}

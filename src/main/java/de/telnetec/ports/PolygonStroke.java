/*
 * Keeps its own array of Vec copies and a count of how many are in use. copyNode and attachChild
 * both go through init, so a copy never shares Vec objects with its source.
 */
package de.telnetec.ports;

import de.telnetec.math.Vec;

import java.awt.Graphics2D;

/**
 * Port node that draws a polygon through its own copies of the given points.
 */
public class PolygonStroke extends PortNode {

	private Vec[] points = new Vec[0];
	private int count;

	public static PolygonStroke obtain(Vec[] vecs, int count) {
		PolygonStroke s = new PolygonStroke();
		s.init(vecs, count);
		return s;
	}

	public void init(Vec[] vecs, int count) {
		// The array only grows. A smaller count reuses the front entries, so count, not
		// points.length, bounds the drawing.
		if (points.length < count) {
			Vec[] p = new Vec[count];
			System.arraycopy(points, 0, p, 0, points.length);
			for (int i = points.length; i < count; i++) {
				p[i] = new Vec();
			}
			points = p;
		}
		// vecs must hold at least count entries.
		for (int i = 0; i < count; i++) {
			points[i].copyFrom(vecs[i]);
		}
		this.count = count;
	}

	@Override
	public void paintNode(Graphics2D g, PortPainter painter) {
		painter.drawPolyline(points, count, g);
	}

	@Override
	public PortNode copyNode() {
		return obtain(points, count);
	}

	@Override
	public int nodeCount() {
		return 6;
	}

	@Override
	public void attachChild(PortNode node) {
		PolygonStroke p = (PolygonStroke) node;
		init(p.points, p.count);
	}
}

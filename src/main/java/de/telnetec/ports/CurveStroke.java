package de.telnetec.ports;

import de.telnetec.math.Coordinate;

import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * One freehand stroke of an animation, drawn as a polyline through its points on a Euclidean view,
 * about the point of its owner.
 */
public class CurveStroke extends PortComponent {

	/**
	 * The points of the stroke, as Point2D: offsets from the owner's point in screen pixels divided
	 * by the view's scale, as ScribbleBB records them.
	 */
	public Vector points = new Vector();

	private ViewPort viewPort;
	private Appearance appearance;

	private int[] xs = new int[0];
	private int[] ys = new int[0];
	private int count;

	public void setViewPort(ViewPort viewPort) {
		this.viewPort = viewPort;
	}

	public void setAppearance(Appearance appearance) {
		this.appearance = appearance;
	}

	/**
	 * Places the points on the screen about the owner's point, at the view's scale: the stroke
	 * moves with the point and grows with the zoom.
	 */
	@Override
	public void update() {
		// The arrays only grow. count, not their length, says how many points are valid.
		if (xs.length < points.size()) {
			xs = new int[points.size()];
			ys = new int[points.size()];
		}
		count = 0;
		Coordinate c = owner.pointAt(0);
		// The view must be a EuclideanPort, or the cast throws ClassCastException.
		double scale = ((EuclideanPort) viewPort).gridCoordinates.scale;
		for (int i = 0; i < points.size(); i++) {
			Point2D p = (Point2D) points.elementAt(i);
			// With the owner at (200, 100), p = (3, -2) and scale 10, the point lands at (230,
			// 80).
			xs[count] = (int) (c.x() + p.getX() * scale);
			ys[count] = (int) (c.y() + p.getY() * scale);
			count++;
		}
	}

	@Override
	public void paint(Graphics g) {
		// A missing appearance still draws.
		if (appearance != null && appearance.visibility == 0) {
			return;
		}
		g.drawPolyline(xs, ys, count);
	}
}

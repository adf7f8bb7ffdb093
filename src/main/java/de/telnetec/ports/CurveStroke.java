package de.telnetec.ports;

import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * One freehand stroke of an animation, drawn as a polyline through its points on a view.
 */
public class CurveStroke extends PortComponent {

	/** The points of the stroke, as Point2D in world coordinates. */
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
	 * Projects the points to the screen.
	 */
	@Override
	public void update() {
		if (xs.length < points.size()) {
			xs = new int[points.size()];
			ys = new int[points.size()];
		}
		count = 0;
		Coordinate c = new Coordinate();
		Vec v = new Vec();
		for (int i = 0; i < points.size(); i++) {
			Point2D p = (Point2D) points.elementAt(i);
			v.setReal3(p.getX(), p.getY(), 1);
			if (viewPort.hitTest(v, c)) {
				xs[count] = (int) c.x();
				ys[count] = (int) c.y();
				count++;
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		if (appearance != null && appearance.visibility == 0) {
			return;
		}
		g.drawPolyline(xs, ys, count);
	}
}

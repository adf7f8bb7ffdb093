package de.telnetec.ports;

import de.telnetec.math.Coordinate;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * Draws the polylines and arrow heads of curved elements (arcs) with Java2D strokes.
 */
public class PolylineRenderer {

	private PolylineRenderer() {
	}

	private static GeneralPath path(double[] xs, double[] ys, int n) {
		GeneralPath p = new GeneralPath();
		for (int i = 0; i < n; i++) {
			// The first point starts the path; n = 0 gives an empty path.
			if (i == 0) p.moveTo((float) xs[i], (float) ys[i]);
			else p.lineTo((float) xs[i], (float) ys[i]);
		}
		return p;
	}

	private static GeneralPath path(int[] xs, int[] ys, int n) {
		GeneralPath p = new GeneralPath();
		for (int i = 0; i < n; i++) {
			if (i == 0) p.moveTo(xs[i], ys[i]);
			else p.lineTo(xs[i], ys[i]);
		}
		return p;
	}

	private static void stroke(Graphics2D g, java.awt.Shape s, Color c, double width) {
		Stroke old = g.getStroke();
		g.setColor(c);
		// Round caps and joins keep the wide background and border lines free of spikes at
		// corners.
		g.setStroke(new BasicStroke((float) width, BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_ROUND));
		g.draw(s);
		g.setStroke(old);
	}

	/**
	 * Draws the band under a curve in the curve's own colour. The outline colour (the selection
	 * colour, ArcPort) is drawPolyline's border of a highlighted curve only.
	 */
	public static void drawBackground(Graphics2D g, Color outline, Color shown, double[] xs,
			double[] ys, int n) {
		stroke(g, path(xs, ys, n), shown, 3);
	}

	public static void drawBackground(Graphics2D g, Color outline, Color shown, int[] xs,
			int[] ys, int n) {
		stroke(g, path(xs, ys, n), shown, 3);
	}

	/**
	 * Draws the curve in the fill colour and the given thickness; a highlighted curve gets a
	 * border in the outline colour.
	 */
	public static void drawPolyline(Graphics2D g, Color outline, Color fill, double[] xs,
			double[] ys, int n, double thickness, boolean highlighted) {
		GeneralPath p = path(xs, ys, n);
		// The border is 4 pixels wider, 2 on each side, and is drawn first, so the curve covers
		// its middle.
		if (highlighted) stroke(g, p, outline, thickness + 4);
		stroke(g, p, fill, thickness);
	}

	public static void drawPolyline(Graphics2D g, Color outline, Color fill, int[] xs, int[] ys,
			int n, double thickness, boolean highlighted) {
		GeneralPath p = path(xs, ys, n);
		if (highlighted) stroke(g, p, outline, thickness + 4);
		stroke(g, p, fill, thickness);
	}

	/**
	 * The head of an arrow from p1 to p2, with its tip at p2. Its length comes from the arrow
	 * settings (default 10 pixels), its width is half the length; style 2 draws an open head.
	 */
	private static GeneralPath head(Coordinate p1, Coordinate p2, int style, ArrowSettings a) {
		// Null settings or a length of 0 or less fall back to 10 pixels.
		double len = a != null && a.getArrowLength() > 0 ? a.getArrowLength() : 10;
		double dx = p2.x() - p1.x(), dy = p2.y() - p1.y();
		double d = Math.sqrt(dx * dx + dy * dy);
		GeneralPath p = new GeneralPath();
		// Equal end points give an empty head.
		if (d == 0) return p;
		dx /= d;
		dy /= d;
		// The corners lie len back from the tip and len / 2 to either side of the line.
		p.moveTo((float) (p2.x() - len * dx + len / 2 * dy), (float) (p2.y() - len * dy - len / 2 * dx));
		p.lineTo((float) p2.x(), (float) p2.y());
		p.lineTo((float) (p2.x() - len * dx - len / 2 * dy), (float) (p2.y() - len * dy + len / 2 * dx));
		// The open head stays unclosed and is stroked, not filled.
		if (style != 2) p.closePath();
		return p;
	}

	public static void drawArrow(Graphics2D g, Coordinate p1, Coordinate p2, int style,
			ElementStyle es, ArrowSettings a) {
		GeneralPath p = head(p1, p2, style, a);
		if (style == 2) {
			// The open head is stroked in the current colour, at least 1 pixel wide.
			stroke(g, p, g.getColor(), Math.max(es.getLineWidth(), 1));
		} else {
			g.fill(p);
		}
	}

	public static void drawArrowBorder(Graphics2D g, Coordinate p1, Coordinate p2, int style,
			ElementStyle es, ArrowSettings a) {
		// The border stroke is 2 pixels wider than the head's line.
		stroke(g, head(p1, p2, style, a), g.getColor(), Math.max(es.getLineWidth(), 1) + 2);
	}
}

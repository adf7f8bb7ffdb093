package de.telnetec.ports;

import app.ui.Fonts;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ParamState;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.Segment2;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Point2D;
import de.telnetec.math.Vec;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
 * Port of a line or segment with a label. update projects the element to the screen: startPoint
 * and endPoint are the ends of the visible part, (cosAngle, sinAngle) is the unit normal of the
 * line on the screen. Subclasses place the label (labelPoint, anchored at anchorPoint on the
 * line).
 */
public abstract class LabelPortBase extends ElementHandler {

	protected Point2D anchorPoint, labelPoint;

	protected Point2D startPoint = new Point2D();
	protected Point2D endPoint = new Point2D();

	protected double cosAngle, sinAngle;

	/** Where the label sits on the line; the element's label position. */
	protected ParamState labelInfo;

	/** Whether the element is a segment rather than a whole line. */
	protected boolean segment;

	/** Lines lie above the polygons (0) and below the points (2), with the curves. */
	@Override
	public int getZOrder() {
		return 1;
	}

	/** Whether the line is the line at infinity, which has no screen position. */
	protected boolean atInfinity;

	/**
	 * Hits count outside the end box of the line instead of inside it.
	 */
	protected boolean hitsOutsideBox;

	/** Hit tolerance, multiplied by 6 pixels. */
	protected double tolerance = 1.0;

	/** The arrow at the end of a spring (or a segment's arrow head): from, to and size in pixels. */
	protected Point2D arrowStart = new Point2D();
	protected Point2D arrowEnd = new Point2D();
	protected double arrowSize = 8;

	/** Placement of the label box relative to the line, 0 to 3. */
	protected int mode;

	/** Collects the shapes of the spring drawing (begin, add, draw). */
	protected final ShapePainter painter = new ShapePainter();

	/**
	 * Scratch values that every update call overwrites.
	 */
	private Vec a = new Vec(), b = new Vec();
	private Coordinate ca = new Coordinate(), cb = new Coordinate();

	protected LabelPortBase(PGElement element, ViewPort canvas) {
		super(element, canvas);
	}

	protected void setElement(PGElement e) {
		bind(e);
		segment = e instanceof Segment2;
	}

	/**
	 * Creates the drawing of the element's animation, if it has one; nothing here.
	 */
	public void ensureAnimation() {
	}

	/**
	 * Projects the element: the segment's end points, or two far points of the line.
	 */
	@Override
	public void update() {
		visible = isVisibleFlag();
		if (segment) {
			a.copyFrom(((Segment2) element).start);
			b.copyFrom(((Segment2) element).end);
		} else {
			Vec line = ((PointElement) element).coordinate;
			// n is the squared length of the normal (re1, re2) of the line re1·x + re2·y + re3 =
			// 0; zero means the line at infinity.
			double n = line.re1 * line.re1 + line.re2 * line.re2;
			atInfinity = n == 0;
			if (atInfinity) {
				visible = false;
				// The early return still runs the base update.
				super.update();
				return;
			}
			double len = Math.sqrt(n);
			// Foot of the perpendicular from the origin: the line (1, 0, -2) gives n = 1, x0 = 2,
			// y0 = 0.
			double x0 = -line.re1 * line.re3 / n, y0 = -line.re2 * line.re3 / n;
			double far = 1e4;
			// Two points 10000 units either side along the direction (re2, -re1); for that line
			// (2, -10000) and (2, 10000).
			a.setReal3(x0 + far * line.re2 / len, y0 - far * line.re1 / len, 1);
			b.setReal3(x0 - far * line.re2 / len, y0 + far * line.re1 / len, 1);
		}
		// The && skips the second projection when the first fails; visible is then false, and
		// endPoint may keep an earlier value of cb.
		boolean shown = canvas.toScreen(a, ca) && canvas.toScreen(b, cb);
		visible = visible && shown;
		startPoint.set(ca.x(), ca.y());
		endPoint.set(cb.x(), cb.y());
		double dx = cb.x() - ca.x(), dy = cb.y() - ca.y();
		double d = Math.sqrt(dx * dx + dy * dy);
		// A zero-length chord keeps the previous normal.
		if (d > 0) {
			// Normal (-dy, dx) / d: dx = 3, dy = 4 gives cosAngle = -0.8, sinAngle = 0.6.
			cosAngle = -dy / d;
			sinAngle = dx / d;
		}
		super.update();
	}

	/**
	 * Position of the screen point (x, y) along the line, in pixels from startPoint.
	 */
	protected double projectionAt(double x, double y) {
		// Dot product with the unit direction (sinAngle, -cosAngle); with the numbers above, the
		// offset (3, 4) gives 3·0.6 + 4·0.8 = 5.
		return (x - startPoint.getX()) * sinAngle - (y - startPoint.getY()) * cosAngle;
	}

	protected double projectionOf(Point2D p) {
		return projectionAt(p.getX(), p.getY());
	}

	/**
	 * The colour with the line opacity of the style.
	 */
	protected Color styledColor(Color c, ElementStyle style) {
		double o = style.getLineOpacity();
		// Opacity 0 or below, and 1 or above, leave the colour unchanged, so 0 still draws opaque;
		// 0.5 gives alpha 127.
		if (o <= 0 || o >= 1) {
			return c;
		}
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) (o * 255));
	}

	/**
	 * Adds an arrow head at to, pointing from from, of the given size.
	 */
	protected void addArrow(Point2D from, Point2D to, double size) {
		double dx = to.getX() - from.getX(), dy = to.getY() - from.getY();
		double d = Math.sqrt(dx * dx + dy * dy);
		// A zero-length direction draws no head.
		if (d == 0) {
			return;
		}
		dx /= d;
		dy /= d;
		GeneralPath p = new GeneralPath();
		p.moveTo((float) to.getX(), (float) to.getY());
		// The base corners lie size back from the tip and size / 2 to either side.
		p.lineTo((float) (to.getX() - size * dx + size / 2 * dy),
			(float) (to.getY() - size * dy - size / 2 * dx));
		p.lineTo((float) (to.getX() - size * dx - size / 2 * dy),
			(float) (to.getY() - size * dy + size / 2 * dx));
		p.closePath();
		painter.add(p);
	}

	/**
	 * Draws the visible part of the line or segment in the element's colour and line size (of its
	 * appearance), dashed when its style is, over a wider line in the selection colour when it is
	 * selected.
	 */
	@Override
	public void drawFill(Graphics2D g) {
		if (!visible) {
			return;
		}
		ElementStyle style = getStyle();
		Line2D chord = new Line2D.Double(startPoint.getX(), startPoint.getY(), endPoint.getX(),
			endPoint.getY());
		Stroke old = g.getStroke();
		// The line is at least 1 pixel wide, even for a polar size of 0.
		float width = Math.max(element.appearance.polarSize, 1);
		if (isHighlighted()) {
			g.setColor(canvas.view.getSelection());
			// The highlight is 3 pixels wider and drawn first, so the line covers its middle.
			g.setStroke(new BasicStroke(width + 3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(chord);
		}
		g.setColor(styledColor(getShownColor(), style));
		// Dash and gap are each 4 + 2 · width: width 2 gives 8-pixel dashes.
		g.setStroke(style.isDashed() ? new BasicStroke(width, BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_ROUND, 0, new float[] { 4 + 2 * width, 4 + 2 * width }, 0)
			: new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(chord);
		// The old stroke is restored before the arrows, which are filled.
		g.setStroke(old);
		// The arrow heads of a segment (a directed edge): mode 1 forward at the fraction (the
		// width) from the start, mode 2 backward from the end, mode 3 both; twice the size long.
		ArrowSettings arrows = element.getArrowStyle();
		if (segment && arrows != null && arrows.getArrowMode() != 0) {
			// The arrow width is read as a percent of the chord: 25 puts a head a quarter of the
			// way along.
			double f = arrows.getArrowWidth() / 100.0;
			double dx = endPoint.getX() - startPoint.getX(), dy = endPoint.getY() - startPoint.getY();
			// Clears the heads collected by the previous draw.
			painter.begin();
			painter.setColor(styledColor(getShownColor(), style));
			if (arrows.getArrowMode() != 2) {
				arrowEnd.set(startPoint.getX() + f * dx, startPoint.getY() + f * dy);
				// A start one chord length behind gives the head the chord's direction.
				arrowStart.set(arrowEnd.getX() - dx, arrowEnd.getY() - dy);
				addArrow(arrowStart, arrowEnd, 2 * arrows.getArrowLength());
			}
			if (arrows.getArrowMode() != 1) {
				arrowEnd.set(endPoint.getX() - f * dx, endPoint.getY() - f * dy);
				arrowStart.set(arrowEnd.getX() + dx, arrowEnd.getY() + dy);
				addArrow(arrowStart, arrowEnd, 2 * arrows.getArrowLength());
			}
			painter.drawCross(canvas.getCanvas(), g);
		}
	}

	/**
	 * Writes the label text at labelPoint, where the subclass placed it.
	 */
	@Override
	public void drawStroke(Graphics2D g) {
		String text = element.getLabelText();
		// labelPoint stays null until a subclass places the label.
		if (!visible || labelPoint == null || text == null) {
			return;
		}
		g.setColor(getShownColor());
		g.setFont(Fonts.labelFont);
		g.drawString(text, (float) labelPoint.getX(), (float) labelPoint.getY());
	}

	/**
	 * Whether the line meets the rectangle from ll to ur.
	 */
	public boolean intersects(Coordinate ll, Coordinate ur) {
		// An inactive line meets no rectangle.
		if (!isActiveFlag()) {
			return false;
		}

		bounds.setRect(ll.x, ll.y, ur.x - ll.x, ur.y - ll.y);

		// Uses the screen ends from the last update.
		return bounds.intersectsLine(startPoint.x, startPoint.y, endPoint.x,
			endPoint.y);
	}


	/**
	 * Collects filled shapes and draws them in one colour.
	 */
	protected static class ShapePainter {

		private GeneralPath path = new GeneralPath();
		private Color color = Color.black;

		public void begin() {
			path.reset();
		}

		public void setColor(Color c) {
			color = c;
		}

		public void add(java.awt.Shape s) {
			// Appended unconnected, so each head stays its own subpath.
			path.append(s, false);
		}

		/**
		 * Fills the collected shapes on g.
		 */
		public void drawCross(PortPainter canvas, Graphics2D g) {
			g.setColor(color);
			g.fill(path);
		}
	}
}

package de.telnetec.ports;

import de.telnetec.api.DrawTarget;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

/**
 * The painter of a view: draws world objects (homogeneous vectors) with Java2D at the screen
 * positions that the view's projection gives. Subclasses draw lines of non-Euclidean views.
 */
public class View implements PortPainter {

	/**
	 * The view this painter draws on.
	 */
	public final ViewPort viewPort;

	/**
	 * Style of the element being drawn.
	 */
	protected ElementStyle style = ElementStyle.defaultStyle;

	/**
	 * Scratch values overwritten by every draw call, so one View draws from one thread at a time.
	 */
	protected Vec workVec = new Vec();
	protected Coordinate screenStart = new Coordinate();
	protected Coordinate screenEnd = new Coordinate();

	private double lineWidth = 1.0;
	private double pointSize = 3.0;
	private double alpha = 1.0;
	private double scale = 1.0;
	private double thickness = 1.0;
	private boolean visible = true;
	private boolean dashed;

	/** Direction the scene is seen from; the plane views look along the z axis. */
	private Vec viewDirection = new Vec(Vec.UNIT_Z);
	private Vec anchor = new Vec();
	private Vec center = new Vec();
	private Coordinate offset = new Coordinate();

	/** The path that begin, moveTo, lineTo, addPoint and end build. */
	private GeneralPath path = new GeneralPath();
	private boolean pathStarted;

	/** The graphics of the last draw call, for the calls that bring none. */
	private Graphics2D graphics;

	private ParticleField particles = new ParticleField();

	private Coordinate c1 = new Coordinate();
	private Coordinate c2 = new Coordinate();
	private Coordinate c3 = new Coordinate();

	public View(ViewPort viewPort) {
		this.viewPort = viewPort;
	}

	/**
	 * Sets the style of the element drawn next.
	 */
	public void setStyle(ElementStyle style) {
		// A null style falls back to the default, so style is never null.
		this.style = style != null ? style : ElementStyle.defaultStyle;
	}

	/**
	 * Writes the screen position of v into c; false when v has none (a point at infinity).
	 */
	public boolean project(Vec v, Coordinate c) {
		// Without a transform nothing projects and nothing is drawn.
		PointProjector t = viewPort.getTransform();
		if (t == null) {
			return false;
		}
		return t.projectVec(v, c);
	}

	private Graphics2D use(Graphics g) {
		// Remembered for end and drawArcSector, which take no graphics.
		graphics = (Graphics2D) g;
		return graphics;
	}

	private Stroke stroke(double width) {
		// Width is scaled by thickness and never negative; dashes and gaps are 4 + 2w long, so
		// width 1 gives 6-pixel dashes.
		float w = (float) Math.max(width * thickness, 0.0);
		if (dashed) {
			float d = 4 + 2 * w;
			return new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0,
				new float[] { d, d }, 0);
		}
		return new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	}

	/**
	 * Runs with the current line width, dash and opacity set on g, and restores g afterwards.
	 */
	private void strokeShape(Graphics2D g, java.awt.Shape s, double width) {
		if (!visible) {
			return;
		}
		// Stroke and composite are restored so later drawing with g is unaffected; alpha of 1 or
		// more leaves the composite alone, below 0 it counts as 0.
		Stroke oldStroke = g.getStroke();
		Composite oldComposite = g.getComposite();
		g.setStroke(stroke(width));
		if (alpha < 1.0) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				(float) Math.max(alpha, 0.0)));
		}
		g.draw(s);
		g.setStroke(oldStroke);
		g.setComposite(oldComposite);
	}

	private void fillShape(Graphics2D g, java.awt.Shape s) {
		if (!visible) {
			return;
		}
		Composite oldComposite = g.getComposite();
		if (alpha < 1.0) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				(float) Math.max(alpha, 0.0)));
		}
		g.fill(s);
		g.setComposite(oldComposite);
	}

	public void drawPoint(Vec vec, Graphics2D g) {
		use(g);
		if (project(vec, c1)) {
			// Radius scales with the painter's scale: 3 * 1 gives a 6-pixel disc.
			double r = pointSize * scale;
			fillShape(g, new java.awt.geom.Ellipse2D.Double(c1.x() - r, c1.y() - r, 2 * r, 2 * r));
		}
	}

	public void drawVertex(Graphics2D g, Vec vec) {
		use(g);
		if (project(vec, c1)) {
			// A fixed 4-pixel disc, independent of point size and scale.
			fillShape(g, new java.awt.geom.Ellipse2D.Double(c1.x() - 2, c1.y() - 2, 4, 4));
		}
	}

	/**
	 * Draws the segment from a to b and reports it to info. inverted marks the segment as the
	 * last of a polygon.
	 */
	public void drawEdge(Graphics2D g, Vec a, Vec b, boolean inverted, DrawTarget info) {
		use(g);
		// Both ends must project; a segment with an end at infinity is not drawn or reported.
		if (project(a, screenStart) && project(b, screenEnd)) {
			strokeShape(g, new Line2D.Double(screenStart.x(), screenStart.y(), screenEnd.x(),
				screenEnd.y()), lineWidth);
			if (info != null) {
				info.addSegment(screenStart, screenEnd, inverted);
			}
		}
	}

	/**
	 * A segment in a non-Euclidean view; the plane draws it straight.
	 */
	public void drawHyperbolicLine(Graphics2D g, Vec p1, Vec p2, boolean ray, DrawTarget t) {
		drawEdge(g, p1, p2, ray, t);
	}

	public void drawTexturedEdge(Graphics2D g, Vec a, Vec b, boolean inverted, DrawTarget info,
			BufferedImage texture, float alpha, int width) {
		// alpha and width apply to this edge only and are restored afterwards.
		double oldAlpha = this.alpha;
		double oldWidth = lineWidth;
		this.alpha = alpha;
		lineWidth = width;
		drawEdge(g, a, b, inverted, info);
		this.alpha = oldAlpha;
		lineWidth = oldWidth;
	}

	public void drawPolyline(Vec[] vecs, int n, Graphics2D g) {
		use(g);
		GeneralPath p = new GeneralPath();
		boolean started = false;
		// Points that do not project are skipped and their neighbours joined; if none projects,
		// nothing is drawn.
		for (int i = 0; i < n; i++) {
			if (project(vecs[i], c1)) {
				if (started) {
					p.lineTo((float) c1.x(), (float) c1.y());
				} else {
					p.moveTo((float) c1.x(), (float) c1.y());
					started = true;
				}
			}
		}
		if (started) {
			strokeShape(g, p, lineWidth);
		}
	}

	public void drawTriangle(Vec v1, Vec v2, Vec v3, Graphics2D g) {
		use(g);
		if (project(v1, c1) && project(v2, c2) && project(v3, c3)) {
			GeneralPath p = new GeneralPath();
			p.moveTo((float) c1.x(), (float) c1.y());
			p.lineTo((float) c2.x(), (float) c2.y());
			p.lineTo((float) c3.x(), (float) c3.y());
			p.closePath();
			fillShape(g, p);
		}
	}

	/**
	 * Alignment 0 puts the text right of x, 1 centres it on x, 2 ends it at x.
	 */
	public void drawText(Graphics2D g, String text, double x, double y, int alignment) {
		use(g);
		if (!visible || text == null) {
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		double w = fm.stringWidth(text);
		// Width 40 at alignment 1 starts 20 pixels left of x; at alignment 2, 40 left.
		g.drawString(text, (float) (x - alignment * w / 2), (float) y);
	}

	public void drawStyledText(Graphics2D g, String text, double x, double y, int alignment,
			double size, boolean bold, boolean italic, String font) {
		Font old = g.getFont();
		int st = (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
		// The size is rounded to whole points, a null font keeps the current family, and the old
		// font is restored.
		g.setFont(new Font(font != null ? font : old.getName(), st, (int) Math.round(size)));
		drawText(g, text, x, y, alignment);
		g.setFont(old);
	}

	/**
	 * Draws the line a*x + b*y + c = 0 given by its homogeneous coordinates across the view.
	 */
	public void drawMarked(Graphics2D g, Vec line, DrawTarget info) {
		use(g);
		double a = line.re1, b = line.re2, c = line.re3;
		double n = a * a + b * b;
		// With a = b = 0 the vector is no line.
		if (n == 0) {
			return;
		}
		// the foot point of the origin on the line and a far point on each side of it
		double x0 = -a * c / n, y0 = -b * c / n;
		double len = Math.sqrt(n);
		double far = 1e5;
		// Ends lie 1e5 along the line direction (b, -a) on each side of the foot, so the segment
		// crosses the view: x = 2, as (1, 0, -2), runs from (2, -1e5) to (2, 1e5).
		workVec.setReal3(x0 + far * b / len, y0 - far * a / len, 1);
		boolean ok = project(workVec, screenStart);
		workVec.setReal3(x0 - far * b / len, y0 + far * a / len, 1);
		if (ok && project(workVec, screenEnd)) {
			strokeShape(g, new Line2D.Double(screenStart.x(), screenStart.y(), screenEnd.x(),
				screenEnd.y()), lineWidth);
			if (info != null) {
				info.addSegment(screenStart, screenEnd, false);
			}
		}
	}

	public void drawLineShadow(Vec vec, Graphics2D g) {
		double old = lineWidth;
		// The shadow is 4 pixels wider than the line; the width is restored after.
		lineWidth = old + 4;
		drawMarked(g, vec, null);
		lineWidth = old;
	}

	public void drawSegmentShadow(Vec from, Vec to, Graphics2D g, boolean inverted) {
		double old = lineWidth;
		lineWidth = old + 4;
		drawEdge(g, from, to, inverted, null);
		lineWidth = old;
	}

	public void setLineWidth(double lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setPointSize(double pointSize) {
		this.pointSize = pointSize;
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setThickness(double thickness) {
		this.thickness = thickness;
	}

	public void setDashed(boolean dashed) {
		this.dashed = dashed;
	}

	public void setCenter(Vec vec) {
		center.copyFrom(vec);
	}

	public void setAnchor(Vec vec) {
		anchor.copyFrom(vec);
	}

	/**
	 * Shifts the following path points by vec, given in pixels (its first two entries).
	 */
	public void offsetBy(Vec vec) {
		// begin resets the offset to zero.
		offset.set(vec.re1, vec.re2);
	}

	public void begin() {
		path.reset();
		pathStarted = false;
		offset.set(0, 0);
	}

	public void moveTo(Vec vec) {
		if (project(vec, c1)) {
			path.moveTo((float) (c1.x() + offset.x()), (float) (c1.y() + offset.y()));
			pathStarted = true;
		}
	}

	public void lineTo(Vec vec) {
		// A lineTo before any point starts the path at its point.
		if (!pathStarted) {
			moveTo(vec);
		} else if (project(vec, c1)) {
			path.lineTo((float) (c1.x() + offset.x()), (float) (c1.y() + offset.y()));
		}
	}

	public void addPoint(Vec vec) {
		lineTo(vec);
	}

	/**
	 * Strokes the path built since begin.
	 */
	public void end() {
		// Uses the graphics of the last draw call, so nothing is drawn before one; the path is
		// kept until begin, which flush calls.
		if (pathStarted && graphics != null) {
			strokeShape(graphics, path, lineWidth);
		}
	}

	public void flush() {
		end();
		begin();
	}

	public void clear() {
		begin();
	}

	public void drawHandle(Vec vec, Graphics2D g) {
		use(g);
		if (project(vec, c1)) {
			g.fillRect((int) c1.x() - 3, (int) c1.y() - 3, 7, 7);
		}
	}

	public void drawLabelAt(Vec vec, Graphics2D g) {
		use(g);
		if (project(vec, c1)) {
			g.drawRect((int) c1.x() - 3, (int) c1.y() - 3, 6, 6);
		}
	}

	public void drawCross(Vec vec, Graphics2D g) {
		use(g);
		if (project(vec, c1)) {
			int x = (int) c1.x(), y = (int) c1.y();
			g.drawLine(x - 4, y - 4, x + 4, y + 4);
			g.drawLine(x - 4, y + 4, x + 4, y - 4);
		}
	}

	/**
	 * The plane views draw without a further mapping of the coordinates.
	 */
	public void mapCoords(Matrix m1, Matrix m2) {
	}

	public void mapCoordsInverse(Matrix m1, Matrix m2) {
	}

	/**
	 * Fills the view with the colours of provider, tile by tile, and draws what is filled so far.
	 * The returned task carries on with the filling on the next call.
	 */
	public TiledFillTask drawShaded(Vec c, Vec v, ColorProvider provider, int x, int y,
			Graphics2D g, TiledFillTask task) {
		use(g);
		if (task == null) {
			// Only the first call, with a null task, makes a task over the whole view; pass the
			// returned task back to go on filling.
			task = new TiledFillTask(this, 0, viewPort.getWidth(), 0, viewPort.getHeight(),
				provider, 16, 1);
		}
		task.execute();
		if (task.buffer != null) {
			g.drawImage(task.buffer, 0, 0, null);
		}
		return task;
	}

	public void paintAnimated(Interactor field, Graphics graphics, StyleData style) {
		particles.paint(field, graphics, style, viewPort);
	}

	public void drawImage(BufferedImage image, Vec vec, Graphics graphics) {
		if (image != null && project(vec, c1)) {
			graphics.drawImage(image, (int) c1.x(), (int) c1.y(), null);
		}
	}

	/**
	 * Repeats the image over the whole view, starting at the screen position of vec.
	 */
	public void drawImageTiled(BufferedImage image, Vec vec, Graphics graphics) {
		if (image == null || !project(vec, c1)) {
			return;
		}
		int w = image.getWidth(), h = image.getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		// Starts up to one tile left and above of the view so tiles stay aligned with vec: w = 100
		// and x = 250 give tiles at -50, 50, 150, ...
		int x0 = (int) c1.x() % w - w, y0 = (int) c1.y() % h - h;
		for (int x = x0; x < viewPort.getWidth(); x += w) {
			for (int y = y0; y < viewPort.getHeight(); y += h) {
				graphics.drawImage(image, x, y, null);
			}
		}
	}

	/**
	 * Sets the direction the scene is seen from.
	 */
	public void drawCursor(Vec vec) {
		viewDirection.copyFrom(vec);
	}

	/**
	 * A point at the pixel (x, y), of the size drawPoint gives.
	 */
	public void drawDot(double x, double y, Graphics2D graphics) {
		use(graphics);
		double r = pointSize * scale;
		fillShape(graphics, new java.awt.geom.Ellipse2D.Double(x - r, y - r, 2 * r, 2 * r));
	}

	public void drawRect(double x, double y, double w, double h, Graphics2D graphics) {
		use(graphics);
		strokeShape(graphics, new java.awt.geom.Rectangle2D.Double(x, y, w, h), lineWidth);
	}

	public void drawFilledRect(double x, double y, double w, double h, Graphics2D graphics) {
		use(graphics);
		fillShape(graphics, new java.awt.geom.Rectangle2D.Double(x, y, w, h));
	}

	public void drawOutline(double x, double y, double w, double h, Graphics2D graphics) {
		use(graphics);
		Color old = graphics.getColor();
		// Always black, ignoring visibility and opacity; the old colour is restored.
		graphics.setColor(Color.black);
		graphics.draw(new java.awt.geom.Rectangle2D.Double(x, y, w, h));
		graphics.setColor(old);
	}

	public void drawNamedLabel(double x, double y, String name, Graphics2D graphics) {
		drawText(graphics, name, x, y, 0);
	}

	/**
	 * Draws the arc of the given size (in pixels) around v1 from the direction of v2 to that of
	 * v3, as an angle mark.
	 */
	public void drawArcSector(Vec vec1, Vec vec2, Vec vec3, double size) {
		if (graphics == null || !project(vec1, c1) || !project(vec2, c2) || !project(vec3, c3)) {
			return;
		}
		// Screen y grows downward, so the y difference is negated to get the counter-clockwise
		// angles Arc2D expects.
		double a1 = Math.toDegrees(Math.atan2(c1.y() - c2.y(), c2.x() - c1.x()));
		double a2 = Math.toDegrees(Math.atan2(c1.y() - c3.y(), c3.x() - c1.x()));
		double extent = a2 - a1;
		// Keeps the arc counter-clockwise from v2 to v3: 170 to -170 degrees gives an extent of
		// 20, not -340.
		if (extent < 0) {
			extent += 360;
		}
		strokeShape(graphics, new Arc2D.Double(c1.x() - size, c1.y() - size, 2 * size, 2 * size,
			a1, extent, Arc2D.OPEN), lineWidth);
	}

	/**
	 * Draws a grid line at the given world coordinate: index 0 a vertical line at x = coord,
	 * otherwise a horizontal line at y = coord.
	 */
	public void drawGridLine(Graphics2D g, int index, double coord) {
		if (index == 0) {
			// x = coord is 1*x + 0*y - coord = 0, the homogeneous vector (1, 0, -coord).
			workVec.setReal3(1, 0, -coord);
		} else {
			workVec.setReal3(0, 1, -coord);
		}
		drawMarked(g, workVec, null);
	}

	public void drawCircle(double x, double y, double r, Graphics2D g) {
		use(g);
		strokeShape(g, new java.awt.geom.Ellipse2D.Double(x - r, y - r, 2 * r, 2 * r), lineWidth);
	}

	/**
	 * Draws the upper half of the circle, as the visible part of a ring.
	 */
	public void drawRingSegment(double x, double y, double r, Graphics2D g) {
		use(g);
		// Arc2D angles run counter-clockwise from three o'clock, so 0 to 180 is the upper half on
		// screen.
		strokeShape(g, new Arc2D.Double(x - r, y - r, 2 * r, 2 * r, 0, 180, Arc2D.OPEN),
			lineWidth);
	}
}

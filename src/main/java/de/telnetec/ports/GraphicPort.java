package de.telnetec.ports;

import de.telnetec.algorithms.IFS;
import de.telnetec.algorithms.Locus;
import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.IFSElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.Relaxation;
import de.telnetec.geometry.Segment2;
import de.telnetec.math.Coordinate;
import de.telnetec.math.IntValue;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A row of the text view: shows the label, the algorithm and the value of one element. Subclasses
 * draw a small symbol of the element's kind at the anchor, left of the label. On the other views
 * the element is drawn through the view's painter, which maps it into the view's own model: a
 * line of the hyperbolic view becomes an arc of the disk, one of the spherical view a great
 * circle.
 */
public class GraphicPort extends ElementHandler {

	/**
	 * Position of the symbol: the label column, on the baseline of this element's row.
	 */
	protected int anchorX, anchorY;

	/**
	 * Horizontal and vertical scroll shift of the text view.
	 */
	protected int shiftX, shiftY;

	public GraphicPort(PGElement element, ViewPort port) {
		super(element, port);
	}

	/**
	 * World points of a curved element (conic, locus, arc), sampled by updateOutline; a null
	 * entry breaks the curve.
	 */
	private Vec[] samples = new Vec[0];
	private int sampleCount;

	/** Number of samples of a conic and of a locus. */
	private static final int CURVE_SAMPLES = 180;

	private final Vec pointA = new Vec(), pointB = new Vec();
	private final Matrix conic = new Matrix();

	/**
	 * Lays the row out again. On the other views an element the user hid (showing) is not drawn,
	 * as PortElementBase does for points.
	 */
	@Override
	public void update() {
		// Rows of the text view always show, even for elements the user hid.
		visible = canvas instanceof TextPort || isVisibleFlag();
		layout();
	}

	/**
	 * Samples the curved elements for the drawing on views other than the text view.
	 */
	@Override
	public void updateOutline() {
		super.updateOutline();
		// Reset first, so the text view, a polar line and any other kind end with no samples and
		// are never hit.
		sampleCount = 0;
		if (canvas instanceof TextPort) {
			return;
		}
		if (element instanceof Circle) {
			sampleConic((Circle) element);
		} else if (element instanceof Relaxation) {
			sampleLocus((Relaxation) element);
		} else if (element instanceof GeometryElement && !canvas.isPolar()) {
			sampleLine((GeometryElement) element);
		}
	}

	/** Number of samples of a line (once round the sphere) and of a segment. */
	private static final int LINE_SAMPLES = 120;

	/**
	 * Samples a line for the hit test: the points cos t p + sin t d (p the line's point nearest
	 * the origin, d its direction, both unit vectors) go once round its projective line; a
	 * segment takes (1 - t) s + t e of its ends s and e, both with z >= 0 (in the chart z = 1 the
	 * straight segment). Where z changes its sign the curve breaks (no piece across infinity).
	 */
	private void sampleLine(GeometryElement l) {
		Vec s = l instanceof Segment2 ? ((Segment2) l).start : null, e = s == null ? null : ((Segment2) l).end;
		double a = l.coordinate.re1, b = l.coordinate.re2, c = l.coordinate.re3;
		// A line (a, b, c) gives p = (-ac, -bc, a^2 + b^2), its point nearest the origin, and d =
		// (-b, a, 0), its point at infinity. Example: x = 1 is (1, 0, -1), so p = (1, 0, 1) and d
		// = (0, 1, 0).
		double[] p = s == null ? new double[] { -a * c, -b * c, a * a + b * b } : new double[] { s.re1, s.re2, s.re3 };
		double[] d = s == null ? new double[] { -b, a, 0 } : new double[] { e.re1, e.re2, e.re3 };
		double np = Math.sqrt(p[0] * p[0] + p[1] * p[1] + p[2] * p[2]), nd = Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
		// A zero line or a zero end cannot be normalised, so it gets no samples.
		if (np == 0 || nd == 0)
			return;
		// Flipping an end with z < 0 keeps the segment's blend on the side of z >= 0.
		np = s != null && p[2] < 0 ? -np : np;
		nd = s != null && d[2] < 0 ? -nd : nd;
		double lastZ = 0;
		// i runs to LINE_SAMPLES inclusive, so a full line ends where it started and closes.
		for (int i = 0; i <= LINE_SAMPLES; i++) {
			double t = (double) i / LINE_SAMPLES;
			double u = s == null ? Math.cos(2 * Math.PI * t) : 1 - t, w = s == null ? Math.sin(2 * Math.PI * t) : t;
			double z = u * p[2] / np + w * d[2] / nd;
			// lastZ starts at 0, so the first sample never breaks.
			if (z * lastZ < 0)
				breakCurve();
			lastZ = z;
			sampleAt(sampleCount++).assign(u * p[0] / np + w * d[0] / nd, u * p[1] / np + w * d[1] / nd, z);
		}
	}

	private Vec sampleAt(int i) {
		if (samples.length <= i) {
			// Growth doubles, and is at least 16 past i. An empty array first grows to 16. The Vec
			// objects are kept and reused on later samplings.
			Vec[] n = new Vec[Math.max(2 * samples.length, i + 16)];
			System.arraycopy(samples, 0, n, 0, samples.length);
			samples = n;
		}
		if (samples[i] == null) {
			samples[i] = new Vec();
		}
		return samples[i];
	}

	/**
	 * Samples the conic x^T M x = 0 (the dual conic when the view is polar) in the chart z = 1:
	 * from its centre c, the ray in direction d meets it where t^2 d^T M d + c^T M c = 0. Rays
	 * that miss it (the gaps of a hyperbola) break the curve. An arc keeps the part from its start
	 * over its control point to its end.
	 */
	private void sampleConic(Circle c) {
		if (canvas.isPolar()) {
			conic.setAdjoint(c.matrix);
		} else {
			conic.assign(c.matrix);
		}
		double a = conic.re00, b = (conic.re01 + conic.re10) / 2, cc = conic.re11;
		double d = (conic.re02 + conic.re20) / 2, e = (conic.re12 + conic.re21) / 2;
		double f = conic.re22;
		double det = a * cc - b * b;
		if (Math.abs(det) < 1e-12) {
			sampleParabola(a, b, cc, d, e, f);
			return;
		}
		// The centre makes the gradient zero: a cx + b cy + d = 0 and b cx + cc cy + e = 0.
		// Example: x^2 + y^2 - 4x + 3 has d = -2, so the centre is (2, 0) and q = -1.
		double cx = (b * e - cc * d) / det, cy = (b * d - a * e) / det;
		// value of the conic at its centre
		double q = a * cx * cx + 2 * b * cx * cy + cc * cy * cy + 2 * d * cx + 2 * e * cy + f;
		int first = -1, last = -1, control = -1;
		double best0 = Double.MAX_VALUE, best1 = Double.MAX_VALUE, best2 = Double.MAX_VALUE;
		ArcPoints arc = c instanceof ArcPoints ? (ArcPoints) c : null;
		Vec[] ring = new Vec[CURVE_SAMPLES];
		for (int i = 0; i < CURVE_SAMPLES; i++) {
			double phi = 2 * Math.PI * i / CURVE_SAMPLES;
			double dx = Math.cos(phi), dy = Math.sin(phi);
			double dd = a * dx * dx + 2 * b * dx * dy + cc * dy * dy;
			double t2 = -q / dd;
			// Directions with no real crossing leave a null entry in the ring, which breaks the
			// curve below.
			if (dd == 0 || t2 < 0) {
				continue;
			}
			double t = Math.sqrt(t2);
			ring[i] = new Vec(cx + t * dx, cy + t * dy, 1);
			if (arc != null) {
				double d0 = distance(ring[i], arc.startPoint);
				double d1 = distance(ring[i], arc.endPoint);
				double d2 = distance(ring[i], arc.controlPoint);
				// Squared distances are compared. An arc point at infinity is never nearest, so
				// its index stays -1 and the whole ring is drawn.
				if (d0 < best0) { best0 = d0; first = i; }
				if (d1 < best1) { best1 = d1; last = i; }
				if (d2 < best2) { best2 = d2; control = i; }
			}
		}
		// CURVE_SAMPLES + 1 visits the first sample again at the end, so a full conic closes.
		int from = 0, count = CURVE_SAMPLES + 1;
		if (arc != null && first >= 0 && last >= 0 && control >= 0) {
			// walk forward from the start; if the end comes before the control point, walk back
			int forward = (last - first + CURVE_SAMPLES) % CURVE_SAMPLES;
			int toControl = (control - first + CURVE_SAMPLES) % CURVE_SAMPLES;
			// Example: first = 10, last = 50, control = 30 gives from 10, count 41. With control =
			// 100, it walks from 50 over 141 samples, round to 10.
			if (toControl <= forward) {
				from = first;
				count = forward + 1;
			} else {
				from = last;
				count = CURVE_SAMPLES - forward + 1;
			}
		}
		for (int k = 0; k < count; k++) {
			Vec v = ring[(from + k) % CURVE_SAMPLES];
			if (v == null) {
				breakCurve();
			} else {
				sampleAt(sampleCount).copyFrom(v);
				sampleCount++;
			}
		}
	}

	/**
	 * Samples a conic without a centre, a parabola: its quadratic part is (a + c) (w.x)^2 with w the
	 * unit direction of a row of it; with x = s u + v w (u normal to w) the conic reads
	 * (a + c) v^2 + 2 (D.u) s + 2 (D.w) v + f = 0, D = (d, e), so s follows from v. v runs around
	 * the vertex as far as the view reaches from it.
	 */
	private void sampleParabola(double a, double b, double cc, double d, double e, double f) {
		// For a parabola, [a b; b cc] has rank one, so any nonzero row is parallel to w. The row
		// with the larger diagonal entry is taken, so a zero row is not picked.
		double lambda = a + cc, wx = Math.abs(a) >= Math.abs(cc) ? a : b;
		double wy = Math.abs(a) >= Math.abs(cc) ? b : cc, n = Math.hypot(wx, wy);
		if (lambda == 0 || n == 0) {
			return;
		}
		wx /= n;
		wy /= n;
		double du = -d * wy + e * wx, dw = d * wx + e * wy;
		// With no linear term along u, s cannot be solved from v, so no samples are made.
		if (Math.abs(du) < 1e-12) {
			return;
		}
		// The vertex is where ds/dv = 0.
		double v0 = -dw / lambda, s0 = -(dw * v0 + f) / (2 * du);
		double vertexX = -s0 * wy + v0 * wx, vertexY = s0 * wx + v0 * wy, reach = 0;
		Vec corner = new Vec();
		for (int i = 0; i < 4; i++) {
			// reach is the largest distance from the vertex to a view corner. Corners at infinity
			// are skipped; if all are, every sample falls on the vertex.
			canvas.convertToWorld(i % 2 == 0 ? 0 : canvas.getWidth(), i < 2 ? 0 : canvas.getHeight(), corner);
			if (corner.re3 != 0) {
				reach = Math.max(reach, Math.hypot(corner.re1 / corner.re3 - vertexX, corner.re2 / corner.re3 - vertexY));
			}
		}
		for (int i = 0; i < CURVE_SAMPLES; i++) {
			// The division by CURVE_SAMPLES - 1 puts the first and last samples exactly at v0 -
			// reach and v0 + reach.
			double v = v0 + reach * (2.0 * i / (CURVE_SAMPLES - 1) - 1);
			double s = -(lambda * v * v + 2 * dw * v + f) / (2 * du);
			sampleAt(sampleCount).assign(-s * wy + v * wx, s * wx + v * wy, 1);
			sampleCount++;
		}
	}

	private final Coordinate hitA = new Coordinate(), hitB = new Coordinate();

	/** Within 6 pixels of the sampled curve (a conic, a locus); elements without samples are never hit. */
	@Override
	public boolean hitTest(int x, int y) {
		return meets(x, y, null);
	}

	/** Whether the sampled curve meets the screen rectangle from ll to ur (a selection rectangle). */
	@Override
	public boolean intersects(Coordinate ll, Coordinate ur) {
		// x and y are ignored when a rectangle is given.
		bounds.setRect(ll.x, ll.y, ur.x - ll.x, ur.y - ll.y);
		return meets(0, 0, bounds);
	}

	/** Whether a piece of the sampled curve passes through the rectangle r, or within 6 pixels of (x, y) when r is null. */
	private boolean meets(int x, int y, java.awt.geom.Rectangle2D r) {
		boolean previous = false;
		// An inactive element is never hit.
		for (int i = 0; i < sampleCount && isActiveFlag(); i++) {
			// The two coordinates alternate, so the previous screen point is kept without copying.
			Coordinate a = i % 2 == 0 ? hitA : hitB, b = i % 2 == 0 ? hitB : hitA;
			// A break or an off-screen sample clears previous, so no piece spans a gap.
			boolean shown = samples[i] != null && canvas.toScreen(samples[i], a);
			if (shown && previous && (r != null ? r.intersectsLine(a.x, a.y, b.x, b.y)
				: java.awt.geom.Line2D.ptSegDistSq(a.x, a.y, b.x, b.y, x, y) < 36)) {
				return true;
			}
			previous = shown;
		}
		return false;
	}

	/** Ends the current piece of the curve: the next sample starts a new one. */
	private void breakCurve() {
		// Never adds a leading null or two nulls in a row.
		if (sampleCount > 0 && samples[sampleCount - 1] != null) {
			sampleAt(sampleCount);
			samples[sampleCount] = null;
			sampleCount++;
		}
	}

	private static double distance(Vec v, Vec w) {
		if (w == null || w.re3 == 0) {
			return Double.MAX_VALUE;
		}
		double x = w.re1 / w.re3 - v.re1, y = w.re2 / w.re3 - v.re2;
		return x * x + y * y;
	}

	/**
	 * Samples a locus along its trace.
	 */
	private void sampleLocus(Relaxation r) {
		if (!(r.algorithm instanceof Locus) || ((Locus) r.algorithm).lacksTarget) {
			return;
		}
		// The entries must exist before sampleLocusPoints writes into them; the count it returns
		// becomes sampleCount.
		for (int i = 0; i < CURVE_SAMPLES; i++) {
			sampleAt(i);
		}
		sampleCount = r.sampleLocusPoints(CURVE_SAMPLES, 2.0 / CURVE_SAMPLES, samples,
			canvas.context != null ? canvas.context.geometryManager : null);
	}

	/**
	 * On views other than the text view: draws the element in the element's colour.
	 */
	@Override
	public void drawFill(Graphics2D g) {
		if (canvas instanceof TextPort) {
			super.drawFill(g);
			return;
		}
		if (isSelectedElement() || isVisibleAtScale()) {
			drawInView(g, getDisplayColor(), 0);
		}
	}

	/**
	 * On views other than the text view: draws the selected element wider in the selection colour.
	 * In the text view the row is written (draw), in the pass that writes the views' texts.
	 */
	@Override
	public void drawStroke(Graphics2D g) {
		if (canvas instanceof TextPort) {
			super.drawStroke(g);
			draw(g);
			return;
		}
		if (!isHighlighted()) {
			return;
		}
		// Widened by 3 in the selection colour, over the normal drawing.
		drawInView(g, canvas.view.getSelection(), 3);
	}

	/** The element's style with its colour as the line colour, for the view's painter. */
	private final ElementStyle viewStyle = new ElementStyle();

	/**
	 * Draws the element through the painter of its view. A point of the plane is drawn as a point
	 * and a line as a line; the polar view shows each as the other.
	 */
	protected void drawInView(Graphics2D g, Color color, double widen) {
		PortPainter painter = canvas.getCanvas();
		ElementStyle style = getStyle();
		if (painter instanceof View) {
			// The painters that stroke with the style's line colour and width (the spherical one)
			// get the element's colour in it, and the selection's wider line.
			viewStyle.copyFrom(style);
			viewStyle.setLineColor(color);
			viewStyle.setLineWidth(style.getLineWidth() + (int) widen);
			((View) painter).setStyle(viewStyle);
		}
		g.setColor(color);
		// the sizes the inspector and the files give (the appearance), the dashes of the style
		painter.setLineWidth(element.appearance.polarSize + widen);
		painter.setPointSize(element.appearance.getSize() + widen);
		painter.setDashed(style.isDashed());
		boolean polar = canvas.isPolar();
		if (element instanceof Segment2 && !polar) {
			Segment2 s = (Segment2) element;
			painter.drawEdge(g, s.start, s.end, false, null);
		} else if (element instanceof PointElement) {
			Vec v = ((PointElement) element).coordinate;
			// A point element is drawn as a mark or as a point depending on whether it is a
			// GeometryElement. A polar view swaps the two cases.
			if ((element instanceof GeometryElement) != polar) {
				painter.drawMarked(g, v, null);
			} else {
				painter.drawPoint(v, g);
			}
		} else if (element instanceof PGPolygon) {
			PGPolygon p = (PGPolygon) element;
			int n = p.members.size();
			if (widen == 0) {
				// The fill is drawn only in the normal pass. fillPolygon changes the colour, so it
				// is set back for the edges.
				fillPolygon(g, p);
				g.setColor(color);
			}
			for (int i = 0; i < n; i++) {
				Object a = p.members.elementAt(i), b = p.members.elementAt((i + 1) % n);
				if (a instanceof PointElement && b instanceof PointElement) {
					pointA.copyFrom(((PointElement) a).coordinate);
					pointB.copyFrom(((PointElement) b).coordinate);
					// The modulo joins the last vertex to the first. Only that closing edge gets
					// true.
					painter.drawEdge(g, pointA, pointB, i == n - 1, null);
				}
			}
		} else if (element instanceof IFSElement && element.algorithm instanceof IFS) {
			if (widen == 0) {
				drawAttractor(g, painter, (IFSElement) element, (IFS) element.algorithm);
			}
		} else if (sampleCount > 1) {
			int start = 0;
			for (int i = 0; i <= sampleCount; i++) {
				// Each run between nulls is drawn on its own; a run of one sample is skipped.
				if (i == sampleCount || samples[i] == null) {
					if (i - start > 1) {
						Vec[] piece = new Vec[i - start];
						System.arraycopy(samples, start, piece, 0, i - start);
						painter.drawPolyline(piece, piece.length, g);
					}
					start = i + 1;
				}
			}
		}
		// Reset so the next element drawn through this painter is not dashed.
		painter.setDashed(false);
	}

	/**
	 * The inside of a polygon (of the Euclidean view, the one view that draws polygons here) in its
	 * fill colour: the defaults fill polygons (DefaultSettings.createPolyStyle: fill mode 1, the fill
	 * colour and alpha of the polygon's own), as the hyperbolic and spherical polygon ports do.
	 */
	private void fillPolygon(Graphics2D g, PGPolygon p) {
		java.awt.Polygon inside = screenPolygon(p);
		// When a vertex is off the screen, there is no fill, but the edges are still drawn.
		if (inside == null) {
			return;
		}
		g.setColor(getFill());
		g.fillPolygon(inside);
	}

	/** The polygon's vertices on the screen; null when one of them is not on it. */
	protected java.awt.Polygon screenPolygon(PGPolygon p) {
		java.awt.Polygon inside = new java.awt.Polygon();
		Coordinate c = new Coordinate();
		for (int i = 0; i < p.members.size(); i++) {
			Object v = p.members.elementAt(i);
			if (!(v instanceof PointElement) || !canvas.toScreen(((PointElement) v).coordinate, c)) {
				return null;
			}
			inside.addPoint((int) Math.round(c.x), (int) Math.round(c.y));
		}
		return inside;
	}

	/**
	 * Lines and curves lie in the slot above the polygons (0) and below the points (2), as the
	 * first commit's curve ports (AbstractCurvePort: 1): a polygon made later does not cover them.
	 */
	@Override
	public int getZOrder() {
		return 1;
	}

	/** Number of points of an IFS attractor plotted in one drawing, and the first ones skipped. */
	private static final int IFS_POINTS = 6000, IFS_SKIPPED = 20;

	private final Vec ifsPoint = new Vec();

	/**
	 * Draws the attractor of an IFS by the chaos game: from the origin one of its maps, chosen by
	 * weight, is applied again and again (IFS.iterate), and every point after the first few is
	 * plotted through the view's painter. A point takes the running mix of the colours of the maps
	 * that led to it (the element's colour choice of each map), each step weighted by the chosen
	 * map's probability, so the parts of the attractor show the maps that made them.
	 */
	private void drawAttractor(Graphics2D g, PortPainter painter, IFSElement ifsElement, IFS ifs) {
		if (ifs.cumulative == null || ifs.count == 0) {
			return;
		}
		Color[] mapColors = new Color[ifs.count];
		for (int i = 0; i < ifs.count; i++) {
			// Maps beyond the element's colour choices take its first colour.
			int index = i < ifsElement.colorChoices.size()
				? ((IntValue) ifsElement.colorChoices.elementAt(i)).getValue() : ifsElement.color1Index;
			mapColors[i] = canvas.view.getColorMixed(index, 1.0);
		}
		double red = mapColors[0].getRed(), green = mapColors[0].getGreen(), blue = mapColors[0].getBlue();
		painter.setPointSize(0.5);
		ifsPoint.assign(0, 0, 1);
		for (int n = 0; n < IFS_POINTS; n++) {
			int k = ifs.iterate(ifsPoint);
			if (k >= ifs.count) {
				continue;
			}
			double p = ifs.probabilities[k];
			// Example: p = 0.25, a running red of 200 and a map red of 0 give 50.
			red = red * p + (1 - p) * mapColors[k].getRed();
			green = green * p + (1 - p) * mapColors[k].getGreen();
			blue = blue * p + (1 - p) * mapColors[k].getBlue();
			// The first points are not plotted while the orbit from the origin settles onto the
			// attractor.
			if (n >= IFS_SKIPPED) {
				g.setColor(new Color((int) red, (int) green, (int) blue));
				painter.drawPoint(ifsPoint, g);
			}
		}
	}

	/**
	 * Computes the anchor from the row of this element, then lets the subclass place its symbol.
	 */
	public void layout() {
		// An element not in the cache gets row -1, which puts its anchor on the header line.
		int row = canvas.drawCache.indexOf(this);
		if (canvas instanceof TextPort) {
			TextPort tp = (TextPort) canvas;
			anchorX = tp.labelX - 10;
			// With a header of 20 and lines of 16, row 2 gets its baseline at 68.
			anchorY = tp.headerHeight + (row + 1) * TextPort.lineHeight;
			shiftX = tp.scrollOffset;
			shiftY = tp.visibleBottom - tp.headerHeight;
		} else {
			anchorX = 10;
			anchorY = (row + 1) * TextPort.lineHeight;
		}
		initialize();
		updateOutline();
	}

	/**
	 * In the text view the row is written where the columns and the scrolling now put it; other
	 * views draw the element as ElementHandler does.
	 */
	@Override
	public void draw(Graphics2D g) {
		if (canvas instanceof TextPort) {
			// Laid out again on each draw, so that columns and scrolling changed since the last
			// update are used.
			layout();
			paint(g);
			drawFill(g);
		} else {
			super.draw(g);
		}
	}

	/**
	 * Writes the label, the algorithm and the value of the element into the columns of the text
	 * view.
	 */
	public void paint(Graphics2D g) {
		if (!(canvas instanceof TextPort)) {
			return;
		}
		TextPort tp = (TextPort) canvas;
		int y = anchorY + shiftY;
		g.setColor(getDisplayColor());
		java.awt.Shape clip = g.getClip();
		if (element.name != null) {
			// Each column is clipped on its own and the clip is restored, so a long text cannot
			// run into the next column.
			g.clipRect(tp.labelX + shiftX, 0, tp.labelWidth, tp.getHeight());
			g.drawString(element.name, tp.labelX + 5 + shiftX, y);
			g.setClip(clip);
		}
		// the definition and the value as the printed page (TextPort.printPage) gives them, each
		// cut at its column's edge
		if (element.algorithm != null) {
			g.clipRect(tp.algorithmX + shiftX, 0, tp.algorithmWidth, tp.getHeight());
			g.drawString(element.algorithm.getName3() + "(" + element.algorithm.formatArgument(tp.projection) + ")",
				tp.algorithmX + 5 + shiftX, y);
			g.setClip(clip);
			// The value column is not clipped. It is written only when the element has an
			// algorithm.
			g.drawString(element.formatValue(tp.projection), tp.coordX + 5 + shiftX, y);
		}
	}

}

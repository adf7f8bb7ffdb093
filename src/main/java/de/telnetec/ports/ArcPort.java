package de.telnetec.ports;


import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

// Rendering of circular arc segments, including the degenerate straight case and the arrow heads
public final class ArcPort extends AbstractCurvePort {
	private Matrix transform = new Matrix();          // working copy of the circle matrix
	private ArcPoints conicElement;               // the arc segment element
	private int[] screenXs; // rounded polyline coords
	private int[] screenYs;
	private double[] worldXs; // unrounded polyline coords
	private double[] worldYs;
	private double[] firstSegX = new double[2]; // end points of the two line segments
	private double[] firstSegY = new double[2];
	private double[] secondSegX = new double[2];
	private double[] secondSegY = new double[2];
	private int pointCount; // number of polyline points in use
	private Coordinate center = new Coordinate(); // screen positions of the center and the arc points
	private Vec centerHom = new Vec();
	private Coordinate startPoint = new Coordinate();
	private Coordinate midPoint = new Coordinate();
	private Coordinate endPoint = new Coordinate();
	private Coordinate arrowTip1 = new Coordinate();
	private Coordinate arrowTip2 = new Coordinate();
	private Coordinate arrowBase1 = new Coordinate();
	private Coordinate arrowBase2 = new Coordinate();
	private double startAngle; // angles of the arc end points, seen from the center
	private double endAngle;
	private boolean isLine; // whether the arc degenerates to a line
	private boolean hasArrowStart; // whether the start or end arrow is shown
	private boolean hasArrowEnd;

	public ArcPort(PGElement e, ViewPort p) {
		super(e, p);
		conicElement = (ArcPoints) e;
		// Room for the 1001 points the arc loop in updateOutline can write, plus the two extra
		// slots.
		allocateBuffers(1000);
	}

	/** Allocates the polyline arrays for the given number of points.

	 */
	public void allocateBuffers(int n) {
		// The arc loop writes resolution + 1 points with resolution capped at 1000, so n must be
		// at least 1001. The two extra slots keep n = 1000 within bounds.
		n += 2;                                       // margin for arrows

		screenXs = new int[n];
		screenYs = new int[n];
		worldXs = new double[n];
		worldYs = new double[n];

	}

	/** Draws with the rounded coordinates.

	 */
	@Override
	public void drawFill(Graphics2D g) {
		drawArc(g, false);
	}

	/** Draws with the unrounded coordinates.

	 */
	@Override
	public void drawBody(Graphics2D g) {
		drawArc(g, true);
	}

	/** Draws the arc and its arrows.

	 */
	public void drawArc(Graphics2D g, boolean include_outline) {

		// A selected element is drawn even when it is not visible at the current scale.
		if (!isSelectedElement() && !isVisibleAtScale())
			return;

		Color fill = getFill();
		Color outline = canvas.view.getSelection();

		// isLine and the point arrays are filled by updateOutline, which has to run before
		// drawing.
		if (!isLine) { // arc segment is curved

			if (element.style.getLineWidth() > 0) {

				if (include_outline) {
					PolylineRenderer.drawBackground(g, outline, getShownColor(), worldXs, worldYs, pointCount);
				} else {
					PolylineRenderer.drawBackground(g, outline, getShownColor(), screenXs, screenYs, pointCount);
				}
			}

			if (include_outline)
				PolylineRenderer.drawPolyline(g, outline, fill, worldXs, worldYs, pointCount, element.style.lineWidth, isHighlighted());
			else {
				PolylineRenderer.drawPolyline(g, outline, fill, screenXs, screenYs, pointCount, element.style.lineWidth, isHighlighted());
			}

		}

		else {      // arc is a line

			// In the line-segment case both segments hold the same two end points.
			PolylineRenderer.drawPolyline(g, outline, fill, firstSegX, firstSegY, 2, element.style.lineWidth, isHighlighted());
			PolylineRenderer.drawPolyline(g, outline, fill, secondSegX, secondSegY, 2, element.style.lineWidth, isHighlighted());
		}

		if (hasArrowStart)                          // draw arrows
			drawArrow(g, arrowBase1, arrowTip1, 1, fill, this);

		if (hasArrowEnd)
			drawArrow(g, arrowBase2, arrowTip2, 1, fill, this);

	}

	private Complex transformBuffer = new Complex();        // temporary complex number

	public void computeStraightLine() {

		canvas.toScreen(conicElement.startPoint, startPoint);           // screen positions of the three arc points

		canvas.toScreen(conicElement.endPoint, midPoint);

		canvas.toScreen(conicElement.controlPoint, endPoint);

		// Unit vector from the end point toward the start point. If the two screen points
		// coincide, len is 0 and dx, dy become NaN.
		double dx = startPoint.getX() - endPoint.getX();
		double dy = startPoint.getY() - endPoint.getY();
		double len = Math.sqrt(dx * dx + dy * dy);
		dx /= len;
		dy /= len;

		// A coordinate lies strictly between the other two when the product of the differences is
		// positive. Example: x of 0, 5, 10 gives (0-5)*(5-10) = 25 > 0.
		if (!((startPoint.getX() - midPoint.getX()) * (midPoint.getX() - endPoint.getX()) > 0) && !((startPoint.getY() - midPoint.getY())
																							* (midPoint.getY() - endPoint.getY()) > 0)) {

			// middle point not between the end points: two rays leaving the end points
			firstSegX[0] = (int) startPoint.getX();
			firstSegY[0] = (int) startPoint.getY();
			// The ray runs 1000 pixels from the start point, away from the end point. The int cast
			// truncates toward zero.
			firstSegX[1] = (int) (startPoint.getX() + 1000 * dx);
			firstSegY[1] = (int) (startPoint.getY() + 1000 * dy);

			secondSegX[0] = (int) (endPoint.getX() - 1000 * dx);
			secondSegY[0] = (int) (endPoint.getY() - 1000 * dy);
			secondSegX[1] = (int) endPoint.getX();
			secondSegY[1] = (int) endPoint.getY();

			ArrowSettings a = element.getArrowSettings();

			if (a != null && a.getArrowMode() != 0) {
				double s = a.getArrowWidth() / 100.0;
				int mode = a.getArrowMode();

				hasArrowStart = (mode == 2 || mode == 3) && (s < .001 || s > .999);
				if (hasArrowStart) {
					arrowBase1.set((1 - s) * endPoint.getX() + s * startPoint.getX(), (1 - s) * endPoint.getY() + s
													* startPoint.getY());
					s = s < .5 ? 2 : 2;
					arrowTip1.set((1 - s) * endPoint.getX() + s * startPoint.getX(),
													(1 - s) * endPoint.getY() + s * startPoint.getY());
				}

				hasArrowEnd = (mode == 1 || mode == 3) && (s < .001 || s > .999);
				if (hasArrowEnd) {
					arrowBase2.set((1 - s) * startPoint.getX() + s * endPoint.getX(),
													(1 - s) * startPoint.getY() + s * endPoint.getY());
					arrowTip2.set((1 - (s < .5 ? 2 : 2)) * startPoint.getX() + (s < .5 ? 2 : 2) * endPoint.getX(),
													(1 - (s < .5 ? 2 : 2)) * startPoint.getY() + (s < .5 ? 2 : 2) * endPoint.getY());
				}
			}

		} else {      // line segment

			firstSegX[0] = startPoint.getX();
			firstSegY[0] = startPoint.getY();
			firstSegX[1] = endPoint.getX();
			firstSegY[1] = endPoint.getY();

			secondSegX[0] = startPoint.getX();
			secondSegY[0] = startPoint.getY();
			secondSegX[1] = endPoint.getX();
			secondSegY[1] = endPoint.getY();

			ArrowSettings a = element.getArrowSettings();
			if (a != null && a.getArrowMode() != 0) {
				double s = a.getArrowWidth() / 100.0;
				int mode = a.getArrowMode();

				hasArrowStart = mode == 2 || mode == 3;
				if (hasArrowStart) {
					// s = 0 puts the base on the end point and s = 1 on the start point.
					arrowBase1.set((1 - s) * endPoint.getX() + s * startPoint.getX(), (1 - s) * endPoint.getY() + s
													* startPoint.getY());
					// The tip mirrors the start point through the end point. Start (0,0) and end
					// (10,0) give (20,0).
					arrowTip1.set(2 * endPoint.getX() - startPoint.getX(), 2 * endPoint.getY() - startPoint.getY());
				}

				hasArrowEnd = mode == 1 || mode == 3;
				if (hasArrowEnd) {
					arrowBase2.set((1 - s) * startPoint.getX() + s * endPoint.getX(),
													(1 - s) * startPoint.getY() + s * endPoint.getY());
					arrowTip2.set(2 * startPoint.getX() - endPoint.getX(), 2 * startPoint.getY() - endPoint.getY());
				}
			}
		}
	}

	Complex matrixA = new Complex(); // intermediate results computed from the matrix entries

	Complex matrixB = new Complex();
	@Override
	public void updateOutline() {

		visible = (element.enabled && (element.isShown() || canvas.showAllOption.getValue()));
		// The element must be a Circle, because the matrix is read from it.
		transform.set(((Circle) super.element).matrix);                 // the arc segment uses the circle's matrix

		// The determinant comes from the raw copy, before normalizeMatrix changes transform. Zero
		// marks the degenerate line case.
		transformBuffer.setDeterminant(transform);

		transform.normalize();
		projection.set(transform);                       // the matrix the inherited hitTest and toPoint read

		matrixA.assign(transform.re02, transform.im02).multiply(transform.re02, transform.im02);
		matrixB.assign(transform.re12, transform.im12).multiply(transform.re12, transform.im12);
		matrixA.add(matrixB);

		matrixB.assign(transform.re00, transform.im00).multiply(transform.re22, transform.im22);
		matrixA.subtract(matrixB).divide(transform.re00, transform.im00).divide(transform.re00, transform.im00);

		isLine = transformBuffer.isZero();
		hasArrowStart = false;
		hasArrowEnd = false;

		if (isLine) {
			computeStraightLine();
			return;
		} else {        // find center and radius of circular arc segment

			// For a circle x² + y² − 4 (m00 = m11 = 1, m22 = −4) this gives the center (0,0).
			double cx = -transform.re20 / transform.re00, cy = -transform.re21 / transform.re11; // center from the matrix coefficients

			// This is the conic value at the center divided by m00. For that circle zr2 = −4, so e
			// = 4 and the radius is 2 world units times the scale.
			double zr2 = (transform.re00 * (cx * cx + cy * cy) + 2 * transform.re20 * cx + 2 * transform.re21 * cy + transform.re22)
							/ transform.re00;
			double e = zr2 > 0 ? zr2 : -zr2;            // the squared radius is found by putting in the center
			// Only valid when the canvas uses GridCoordinates.
			double zr = Math.sqrt(e) * ((GridCoordinates) canvas.getTransform()).scale; // radius on screen

			centerHom.setReal3(cx, cy, 1);                   // screen position of the center

			canvas.toScreen(centerHom, center);

			canvas.toScreen(conicElement.startPoint, startPoint);     // screen positions of the arc points

			canvas.toScreen(conicElement.endPoint, midPoint);

			canvas.toScreen(conicElement.controlPoint, endPoint);

			// now calculate start and end angle

			startAngle = Math.atan2(startPoint.getX() - center.getX(), startPoint.getY() - center.getY());

			double mangle = Math.atan2(midPoint.getX() - center.getX(), midPoint.getY() - center.getY());

			endAngle = Math.atan2(endPoint.getX() - center.getX(), endPoint.getY() - center.getY());

			double t;
			pointCount = 0;
			// The product is positive exactly when stepping from start toward end in the plain
			// direction would miss the middle point. sign is then −1 and the sweep is reversed.
			int sign = (endAngle - startAngle) * (startAngle - mangle) * (endAngle - mangle) > 0 ? -1 : 1;

			t = startAngle;
			// Start 0.5, middle 2, end −0.5 gives sign 1, so end becomes −0.5 + 2π ≈ 5.78 and the
			// sweep of 5.28 passes 2.
			endAngle = (endAngle - startAngle) * sign > 0 ? endAngle : endAngle + sign * 2 * Math.PI; // choose the direction that passes the middle point

			double cangle = (endAngle - startAngle); // enclosed angle

			// A radius of 100 px and a sweep of π give 3·10·3.14 ≈ 94 steps. The cap of 1000 keeps
			// the loop inside the buffers.
			int resolution = (int) (3 * Math.sqrt(zr) * Math.abs(cangle)); // resolution depending on sqrt(zr)

			if (resolution > 1000)
				resolution = 1000;
			double r = 0.0, z = 0.0;
			// With resolution 0 this is NaN, but the loop then writes only the start point before
			// t changes.
			double sTimeSz = cangle / (resolution);
			// The bound is inclusive, so both arc ends are written.
			for (int i = 0; i <= resolution; i++, t += sTimeSz) {

				r = center.getX() + zr * Math.sin(t);         // point on the arc
				z = center.getY() + zr * Math.cos(t);

				worldXs[pointCount] = r;                      // put it in the arrays
				screenXs[pointCount] = (int) r;

				worldYs[pointCount] = z;
				screenYs[pointCount] = (int) z;
				pointCount++;
			}

			ArrowSettings a = element.getArrowSettings();

			if (a != null && a.getArrowMode() != 0) {         // arrow parameters only if there are any arrows
				int tq = a.getArrowLength();
				double sq = a.getArrowWidth() / 100.0;
				int mode = a.getArrowMode();

				// Arrow length 20 on a radius of 100 gives about 0.31 radians, capped at 1.
				double sw = tq * .5 * Math.PI / zr;      // angular width from the arrow length and the radius

				if (sw > 1)
					sw = 1;

				// The tip offset must share the sign of the sweep.
				if (sw * cangle < 0)                          // follow the direction of the arc
					sw = -sw;

				hasArrowStart = mode == 1 || mode == 3;

				if (hasArrowStart) {                            // arrow at the start side
					// sq moves the arrow from the start angle along the sweep.
					double aangle = (1 - sq) * startAngle + sq * endAngle;
					arrowTip1.set(center.getX() + zr * Math.sin(aangle - sw), center.getY() + zr * Math.cos(aangle - sw));
					arrowBase1.set(center.getX() + zr * Math.sin(aangle), center.getY() + zr * Math.cos(aangle));
				}

				hasArrowEnd = mode == 2 || mode == 3;   // arrow at the end side

				if (hasArrowEnd) {
					double aangle = (sq) * startAngle + (1 - sq) * endAngle;
					arrowTip2.set(center.getX() + zr * Math.sin(aangle + sw), center.getY() + zr * Math.cos(aangle + sw));
					arrowBase2.set(center.getX() + zr * Math.sin(aangle), center.getY() + zr * Math.cos(aangle));
				}

			}
		}
	}

	/** Tests whether the given point belongs to the arc segment.

	 */
	@Override
	public boolean hitTest(int x, int y) {

		if (!super.hitTest(x, y))                       // first the inherited test
			return false;

		if (isLine)                                     // no center or angles in the line case: the drawn pieces
			return Line2D.ptSegDistSq(firstSegX[0], firstSegY[0], firstSegX[1], firstSegY[1], x, y) <= 36
							|| Line2D.ptSegDistSq(secondSegX[0], secondSegY[0], secondSegX[1], secondSegY[1], x, y) <= 36;

		// This uses the same atan2(x, y) convention as the arc points.
		double angle = Math.atan2(x - center.getX(), y - center.getY());                  // angle of the point seen from the center

		// The product is positive exactly when angle lies strictly between the two, in either
		// order. endAngle may lie a turn outside [−π, π], so the shifted angles are tested as
		// well.
		if ((startAngle - angle) * (angle - endAngle) > 0)      // directly between start and end angle ?
			return true;
		angle -= 2 * Math.PI;

		if ((startAngle - angle) * (angle - endAngle) > 0)      // same one turn lower
			return true;

		angle += 4 * Math.PI;
		if ((startAngle - angle) * (angle - endAngle) > 0)      // and one turn higher

			return true;

		return false;                       // if this fails we are outside.
	}

	public static void drawArrow(Graphics2D g, Coordinate p1, Coordinate p2, int style, Color fill, ElementHandler port) {

		// The border is drawn first, and only for selected or fixed styles, so that the fill is
		// painted over it.
		if (port.isSelectedBase() || port.getStyle().isFixed()) {     // draw the border first

			if (port.isSelectedBase())
				g.setColor(port.canvas.view.getSelection());
			else g.setColor(port.getDisplayColor());
			PolylineRenderer.drawArrowBorder(g, p1, p2, style, port.getStyle(), port.element.getArrowStyle());
		}

		g.setColor(fill);

		PolylineRenderer.drawArrow(g, p1, p2, style, port.getStyle(), port.element.getArrowStyle());
	}
}

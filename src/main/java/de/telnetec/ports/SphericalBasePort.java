package de.telnetec.ports;

import de.telnetec.algorithms.Locus;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * Base of the handlers that trace a locus (a Relaxation) on the sphere. The locus is followed
 * along its parameter; after each step advance gives the screen point of the traced element, and
 * adjustZoom adapts the step to the screen distance between consecutive points: the step grows by
 * growFactor while that distance stays under minDeviation pixels and shrinks by shrinkFactor above
 * maxDeviation, between startStep / stepLimit and startStep * stepLimit (in units of STEP_UNIT of
 * the locus parameter). The near thresholds give the coarse trace used while the element changes
 * from frame to frame, the far thresholds the fine trace of a resting element. When only the view
 * turns, the traced points are carried over by transformPoints instead of tracing again.
 */
public abstract class SphericalBasePort extends ElementPort {

	/** Room for the traced points. */
	static final int MAX_POINTS = 1000;

	/** Locus parameter of one unit of step; the mover goes once around in 2 / STEP_UNIT units. */
	static final double STEP_UNIT = 0.002;

	/** Screen points farther apart than this are not joined (the curve passes the rim). */
	private static final double MAX_JOIN = 0.5;

	protected ViewPort viewPort;

	protected double[] xCoords = new double[MAX_POINTS];
	protected double[] yCoords = new double[MAX_POINTS];

	/** Index of the last traced point; -1 when nothing is traced. */
	protected int lastPoint = -1;

	protected Coordinate screenPoint = new Coordinate();

	double step, startStep, maxDeviation, minDeviation, stepLimit, growFactor, shrinkFactor;

	/** The coordinate of the traced element at the current step. */
	protected Vec position = new Vec();

	/** What the solver found: the traced element a small step further on. */
	protected Vec solution = new Vec();

	protected int solutionCount;

	protected Solver solver;

	private int tracedVersion = Integer.MIN_VALUE;
	/**
	 * For a non-negative frameCount, frameCount - MIN_VALUE overflows to a negative number. The
	 * first trace therefore counts as moving and starts coarse.
	 */
	private int tracedFrame = Integer.MIN_VALUE;
	private boolean coarse;

	/**
	 * Gives the traced element a small parameter step ahead of the running trace.
	 */
	protected static class Solver {
		private final Locus locus;

		Solver(Locus locus) {
			this.locus = locus;
		}

		/**
		 * Advances the trace by eps and writes the traced coordinate into out; returns the number
		 * of solutions (0 when the traced element is undefined there).
		 */
		public int solve(double eps, Vec out) {
			locus.advanceAlongCurve(eps);
			out.copyFrom(locus.tracePoint.coordinate);
			return locus.tracePoint.valid ? 1 : 0;
		}
	}

	public SphericalBasePort(PGElement element, ViewPort port) {
		super(element, port);
		viewPort = port;
	}

	/**
	 * Traces again when the element changed, else carries the points over to the current view.
	 */
	@Override
	public void updateOutline() {
		int version = element.algorithm.getVersion();
		if (version != tracedVersion || lastPoint < 0) {
			// changed in two frames in a row: it moves, a coarse trace will do
			boolean moving = viewPort.frameCount - tracedFrame <= 1;
			tracedVersion = version;
			tracedFrame = viewPort.frameCount;
			trace(moving);
		} else {
			transformPoints();
		}
	}

	/**
	 * Moves the traced screen points to where the current view shows them.
	 */
	public void transformPoints() {
	}

	/**
	 * Largest number of points of one trace.
	 */
	@Override
	public int getSampleCount() {
		// This is one less than the array length, because lastPoint climbs up to this count and
		// must stay a valid index.
		return MAX_POINTS - 1;
	}

	void setNearThresholds() {
		// The coarse trace starts at 100 units (0.2 of the parameter), and its step is kept
		// between 10 and 1000 units.
		startStep = 100.0;
		maxDeviation = 10.0;
		minDeviation = 1.0;
		stepLimit = 10.0;
		growFactor = 1.2;
		shrinkFactor = 4.0;
	}

	void setFarThresholds() {
		// The fine trace starts at 10 units (0.02 of the parameter), is kept between 1 and 100
		// units, and shrinks above 2 pixels.
		startStep = 10.0;
		maxDeviation = 2.0;
		minDeviation = 0.5;
		stepLimit = 10.0;
		growFactor = 1.2;
		shrinkFactor = 4.0;
	}

	/**
	 * Writes the screen position of the traced element (position) into point; rad is the
	 * parameter step just taken.
	 */
	void advance(Coordinate point, double rad) {
		viewPort.project(position, point);
	}

	/**
	 * Adapts step to the screen distance of the last two traced points.
	 */
	void adjustZoom() {
		// A distance needs at least two traced points.
		if (lastPoint < 1) {
			return;
		}
		double dx = xCoords[lastPoint] - xCoords[lastPoint - 1];
		double dy = yCoords[lastPoint] - yCoords[lastPoint - 1];
		double d = Math.sqrt(dx * dx + dy * dy);
		// Between the two thresholds the step stays the same. With the near thresholds, a gap of
		// 0.5 px grows a step of 100 to 120, and a gap of 12 px cuts it to 25.
		if (d < minDeviation) {
			step = step * growFactor;
		} else if (d > maxDeviation) {
			step = step / shrinkFactor;
		}
	}

	private void trace(boolean coarse) {
		this.coarse = coarse;
		lastPoint = -1;
		// lastPoint stays -1 here, so nothing is drawn for an element that is not a locus or has
		// no target.
		if (!(element.algorithm instanceof Locus) || ((Locus) element.algorithm).lacksTarget) {
			return;
		}
		Locus locus = (Locus) element.algorithm;
		if (coarse) {
			setNearThresholds();
		} else {
			setFarThresholds();
		}
		step = startStep;
		solver = new Solver(locus);
		// Clamped so that lastPoint, which reaches max, stays inside the arrays even if
		// getSampleCount is overridden.
		int max = Math.min(getSampleCount(), MAX_POINTS - 1);
		int status = locus.beginTrace();
		// A start status of 1 traces no points. Any other start status is reset to 0 so that the
		// first point is recorded.
		if (status != 1) {
			status = 0;
			while (lastPoint < max) {
				position.copyFrom(locus.tracePoint.coordinate);
				advance(screenPoint, step * STEP_UNIT);
				lastPoint++;
				xCoords[lastPoint] = screenPoint.getX();
				yCoords[lastPoint] = screenPoint.getY();
				// The point is stored before the status is checked, so the point where advancing
				// stopped is still drawn.
				if (status != 0) {
					break;
				}
				adjustZoom();
				// The clamp follows adjustZoom, so growing and shrinking both stay between
				// startStep / stepLimit and startStep * stepLimit.
				step = Math.max(startStep / stepLimit, Math.min(step, startStep * stepLimit));
				status = locus.advanceAlongCurve(step * STEP_UNIT);
			}
		}
		// endTrace runs after every beginTrace, also when the start status was 1.
		locus.endTrace();
	}

	/**
	 * Draws the traced points as a polyline; a coarse trace of an element that has come to rest
	 * is traced finely first.
	 */
	@Override
	public void drawFill(Graphics2D g) {
		// A coarse trace is redone finely once more than one frame has passed since it was made.
		if (coarse && viewPort.frameCount - tracedFrame > 1) {
			tracedFrame = viewPort.frameCount;
			trace(false);
		}
		// A single point makes no line.
		if (lastPoint < 1 || !(isSelectedElement() || isVisibleAtScale())) {
			return;
		}
		paintTrace(g, getDisplayColor(), getStyle().getLineWidth());
	}

	@Override
	public void drawStroke(Graphics2D g) {
		if (lastPoint >= 1 && isHighlighted()) {
			// The highlight is the same trace, 3 pixels wider, in the selection colour.
			paintTrace(g, viewPort.view.getSelection(), getStyle().getLineWidth() + 3);
		}
	}

	private void paintTrace(Graphics2D g, java.awt.Color color, double width) {
		// Jumps longer than half the larger view side start a new subpath. For example, jumps over
		// 400 px in an 800x600 view draw no line across the view.
		double join = MAX_JOIN * Math.max(viewPort.getWidth(), viewPort.getHeight());
		GeneralPath path = new GeneralPath();
		path.moveTo((float) xCoords[0], (float) yCoords[0]);
		for (int i = 1; i <= lastPoint; i++) {
			double dx = xCoords[i] - xCoords[i - 1], dy = yCoords[i] - yCoords[i - 1];
			// A NaN coordinate fails every comparison, so it is tested explicitly to break the
			// line there too.
			if (Double.isNaN(dx + dy) || dx * dx + dy * dy > join * join) {
				path.moveTo((float) xCoords[i], (float) yCoords[i]);
			} else {
				path.lineTo((float) xCoords[i], (float) yCoords[i]);
			}
		}
		Stroke old = g.getStroke();
		g.setColor(color);
		// The stroke is at least 1 pixel wide, even for a width of zero.
		g.setStroke(new BasicStroke((float) Math.max(width, 1), BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_ROUND));
		g.draw(path);
		// The caller's stroke is restored after drawing.
		g.setStroke(old);
	}
}

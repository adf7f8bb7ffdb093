/*
 * Splits a pen stroke, point by point, into segments in which the points advance steadily along
 * the chord from the segment's first point to its newest one. The segments are published in a
 * SegmentList stored on the stroke under "Segments". attach must be called before addPoint, and
 * the stroke must already hold each added point at the next index, because everything reads points
 * back by index. While no segment is open, the bounding box of the loose points is published
 * instead.
 */
package app.ui;

import de.telnetec.strokes.PenStroke;
import de.telnetec.strokes.StrokePoint;

public class StrokeSegmenter extends AbstractStroke {
	private static final Logger log = Logger
			.getLogger("de.telnetec.strokes.distiller.SegmentizerD");

	private PenStroke s;

	private SegmentList segments;

	private boolean inSegment;

	private int startIndex, endIndex;

	private int pointMaxX, pointMaxY, pointMinX, pointMinY;
	private double maxDistSq;
	private int turnCount;

	public String getName() {
		return "Segments";
	}

	public void attach(PenStroke s) {
		this.s = s;
		segments = new SegmentList();
		s.putAttribute("Segments", segments);

		endIndex = -1;
		startIndex = 0;
		inSegment = false;

		resetBounds();
		resetMaxDist();
	}

	private void resetMaxDist() {
		maxDistSq = Double.NEGATIVE_INFINITY;
		turnCount = 0;
	}

	private void resetBounds() {
		pointMaxX = Integer.MIN_VALUE;
		pointMaxY = Integer.MIN_VALUE;
		pointMinX = Integer.MAX_VALUE;
		pointMinY = Integer.MAX_VALUE;
	}

	public void addPoint(StrokePoint point) {
		endIndex++;
		if (inSegment) {
			extendSegment(point);
		} else {
			startSegment(point);
		}
	}

	private void extendSegment(StrokePoint point) {
		StrokePoint start = s.getPoint(startIndex);
		// Once the points stop advancing along the chord, the segment ends and a new one starts at
		// the previous point, so consecutive segments share a point.
		if (!isMonotone(start, point)) {
			segments.endSegment();

			resetMaxDist();
			inSegment = false;
			startIndex = endIndex - 1;
			startSegment(point);
		} else {
			// segmentLength is not a length: it is the largest distance from the chord divided by
			// the chord length, so a deviation of 5 over a chord of 50 gives 0.1. The direction is
			// stored negated, so dx 30 and dy 40 give -0.6 and -0.8.
			double len = segmentLength(s.getPoint(startIndex), s.getPoint(endIndex));
			int dx = point.getX() - start.getX();
			int dy = point.getY() - start.getY();
			double d = Math.sqrt(dx * dx + dy * dy);
			double wx = -(dx / d);
			double wy = -(dy / d);

			if (log.isDebugEnabled())
				log.debug("westward = " + wx + "; northward = " + wy);

			segments.updateSegment(startIndex, endIndex, len, wx, wy, turnCount);
		}
	}

	private double segmentLength(StrokePoint p1, StrokePoint p2) {
		double len = Math.sqrt(p1.distanceSq(p2));
		double ret = Math.sqrt(maxDistSq) / len;
		if (log.isDebugEnabled())
			log.debug("len = " + len + "; maxDistFromLineSq = " + maxDistSq
					+ "; ret = " + ret);
		return ret;
	}

	private void startSegment(StrokePoint point) {
		// 625 is 25 squared: until the newest point is 25 units from the start, only the bounding
		// box grows.
		if (distanceBetween(startIndex, endIndex) < 625.0) {
			updateBounds(point);
			segments.setBounds(pointMinX, pointMaxX, pointMinY, pointMaxY);
			return;
		}
		resetBounds();
		updateBounds(s.getPoint(startIndex));
		// Drops leading points until the remaining ones advance monotonically toward the newest
		// point, and keeps the dropped points in the bounding box.
		while (!isMonotone(s.getPoint(startIndex), point)
				&& startIndex < endIndex) {
			startIndex++;
			updateBounds(s.getPoint(startIndex));
		}
		segments.setBounds(pointMinX, pointMaxX, pointMinY, pointMaxY);
		if (distanceBetween(startIndex, endIndex) >= 625.0) {
			inSegment = true;
			segments.beginSegment();
			resetBounds();
			extendSegment(point);
		}
		return;
	}

	private void updateBounds(StrokePoint point) {
		int x = point.getX();
		if (x > pointMaxX)
			pointMaxX = x;
		if (x < pointMinX)
			pointMinX = x;
		int y = point.getY();
		if (y > pointMaxY)
			pointMaxY = y;
		if (y < pointMinY)
			pointMinY = y;
		if (log.isDebugEnabled()) {
			log.debug("pointMinX = " + pointMinX + "; pointMaxX = "
					+ pointMaxX + "; " + "pointMinY = " + pointMinY
					+ "; pointMaxY = " + pointMaxY);
		}
	}

	private double distanceBetween(int startIndex, int endIndex) {
		return s.getPoint(startIndex).distanceSq(s.getPoint(endIndex));
	}

	/**
	 * Besides the result, each call raises maxDistSq to the largest squared distance of a point
	 * from the chord and adds crossings of the chord to turnCount; both keep growing until
	 * resetMaxDist.
	 */
	private boolean isMonotone(StrokePoint p1, StrokePoint p2) {
		double dx = p2.getX() - p1.getX();
		double dy = p2.getY() - p1.getY();
		double len = Math.sqrt(dx * dx + dy * dy);
		double westward = dx / len;
		double northward = dy / len;
		double prevProjDist = 0;
		double prevCross = Double.NaN;
		boolean ret = true;

		for (int i = startIndex + 1; i <= endIndex; i++) {
			StrokePoint cur = s.getPoint(i);
			double px = cur.getX() - p1.getX();
			double py = cur.getY() - p1.getY();

			double curProjDist = westward * px + northward * py;
			// A single step backwards along the chord makes the whole result false.
			ret &= curProjDist >= prevProjDist;

			// a sign change of the cross product means the stroke crossed the line
			double curCross = westward * py - northward * px;
			if (!Double.isNaN(prevCross)
					&& (prevCross > 0 && curCross < 0 || prevCross < 0
							&& curCross > 0)) {
				turnCount++;
			}
			prevCross = curCross;

			double curDistSq = px * px + py * py - curProjDist * curProjDist;

			if (log.isDebugEnabled()) {
				log.debug("curProjDist = " + curProjDist + "; curDistSq = "
						+ curDistSq);
			}
			if (curDistSq > maxDistSq) {
				maxDistSq = curDistSq;
			}
			prevProjDist = curProjDist;
		}
		return ret;
	}

	public static SegmentList segmentsOf(PenStroke s) {
		return (SegmentList) s.getAttribute("Segments");
	}
}

/*
 * Keeps a point on a line-like input in one of two modes chosen by type. Mode 0 projects result
 * onto the line with construction.perpendicular and intersects, and for lines owned by a
 * ConicShape that reports isConic it also refreshes ratio; mode 1 places the point between a
 * Segment2's start and end weighted by ratio. The drag methods fill startPoint and endPoint, and
 * applyComplex and getSubtitle move result and set dirty3, which makes the next recompute take the
 * projection path even in mode 1. result and ratio are registered in the state stream and written
 * out as the TYPE and RATIO parameters.
 */
package de.telnetec.algorithms;

import app.ui.CommandException;
import app.ui.CommandKey;

import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Segment2;
import de.telnetec.geometry.StateStream;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.Vector;

public class PointOnLine extends Algorithm implements Draggable {

	PointPosition point;
	PointElement lineElement;
	/**
	 * Default 1; setElements sets 0 for a GeometryElement input and 1 for a Segment2, and the
	 * Segment2 check runs last, so it wins when both match.
	 */
	int type = 1;
	/**
	 * True only for Segment2 inputs; cancel() then replaces an end point whose ratio lies outside
	 * 0..1 with one of the line element's vectors.
	 */
	boolean clamped;

	/**
	 * Set by applyComplex and getSubtitle and cleared at the end of recompute.
	 */
	boolean dirty3;

	/**
	 * Line parameter of the second parent, used as the divisor that scales ratio.
	 */
	protected Complex parentRatio = new Complex();
	protected Complex scratchComplex = new Complex();

	public PointElement getLineElement() {
		return lineElement;
	}

	boolean dragging;
	protected Vec startPoint = new Vec();
	protected Vec endPoint = new Vec();

	protected Vec parentA = new Vec();
	protected Vec parentB = new Vec();
	protected Vec pointNorm = new Vec();
	protected Vec dragStart = new Vec();
	/**
	 * Line through result perpendicular to the input line, rebuilt on each projection.
	 */
	protected final Vec projected = new Vec();

	protected Vec result = new Vec();

	/**
	 * Position along the line; in mode 1 its real part weights start and end, and it is saved as
	 * RATIO.
	 */
	public Complex ratio = new Complex();

	public Vec2 segmentVec = new Vec2();

	/**
	 * Key with id 'l', the only attribute that getAttribute answers.
	 */
	public static final CommandKey propertyKey = new MoveToWriter(0, 0, 1, 'l');

	protected static Vector propertyNames;
	static {
		propertyNames = new Vector();
		propertyNames.add(propertyKey);
	}

	@Override
	public Vector getAttributes() {
		return propertyNames;
	}

	@Override
	public Object getAttribute(CommandKey key, ValueFormat numFormat)
			throws CommandException {

		switch (key.getId()) {
		case 'l':
			if (labelPoint == null) {
				return result.formatMirrored();
			} else {
				return result.formatNormalized();
			}
		default:
			throw new CommandException(this, key, null);
		}
	}

	@Override
	public void reset() {
		// Resets result to the point's current coordinate.
		result.copyFrom(point.coordinate);
	}

	/**
	 * A Segment2 input gets ratio from the point's projection onto the segment; any other input
	 * gets it from the line's two parent points.
	 */
	protected void updateOnCircle() {
		if (lineElement instanceof Segment2) {
			segmentVec
					.project(((Segment2) lineElement).start, ((Segment2) lineElement).end,
							((Segment2) lineElement).normal,
							point.coordinate);

			ratio.setFrom(segmentVec);
		} else {
			computeIntersection();
		}
	}

	/**
	 * Needs the line's algorithm to have at least two PointElement parents. If the first parent's
	 * third component is near zero and ratio is nonzero, ratio becomes 1; if the second's is near
	 * zero after invertThird, ratio becomes 0; otherwise ratio is the point's line parameter
	 * divided by the second parent's, both measured from the first parent.
	 */
	protected void computeIntersection() {
		parentA.copyFrom(((PointElement) lineElement.algorithm.getParents()[0]).coordinate);
		parentB.copyFrom(
				((PointElement) lineElement.algorithm.getParents()[1]).coordinate).invertThird();

		if (parentA.thirdNearZero() && !ratio.isZero()) {
			ratio.setReal(1.0);
		} else if (parentB.thirdNearZero()) {
			ratio.setReal(0.0);
		} else {
			pointNorm.copyFrom(point.coordinate).invertThird();

			parentRatio.setLineParameter(parentA, parentB,
					lineElement.coordinate);
			ratio.setLineParameter(parentA, pointNorm,
					lineElement.coordinate);
			ratio.divide(parentRatio);
		}
	}

	public void recompute() {

		// Mode 0, or any mode right after a drag step, projects result onto the line.
		if (type == 0 || dirty3) {

			construction.perpendicular(
					lineElement.coordinate,
					result,
					projected);

			// The cross of the perpendicular with the line is their intersection, the projected
			// point.
			point.coordinate.setCross(projected, lineElement.coordinate)
					.invertChecked(lineElement.coordinate.flag);

			if (lineElement.algorithm instanceof ConicShape) {
				ConicShape owner = (ConicShape) lineElement.algorithm;
				if (owner.isConic()) {
					updateOnCircle();
				}
			}
		} else if (type == 1) {
			// Weights for start and end: ratio 0.25 gives x = 0.75 and y = 0.25.
			double x = -ratio.re + 1;
			double y = ratio.re;

			// Mode 1 needs a Segment2 input, or this cast throws.
			Segment2 s = (Segment2) lineElement;
			point.coordinate.interpolateBetween(Vec.NEG_Y, s.start, s.end,
					s.normal, x, y).reduceToReal().normalizeLargest();
		}
		// Cleared so that a later recompute without a drag uses ratio again in mode 1.
		dirty3 = false;
	}

	public void applyComplex(Complex value) {

		dirty3 = true;
		// Moves result along the path from startPoint to endPoint and marks it for projection.
		result.interpolateComplex(startPoint, endPoint, value);
		result.normalizeLargest();
	}

	public void getSubtitle() {
		// Last step of a move: result lands on endPoint and is marked for projection.
		dirty3 = true;
		result.copyFrom(endPoint);
	}

	public void moveElement(PGElement e, Vec coordinate) {

		// Only stores the target; e is not used.
		this.dragStart.copyFrom(coordinate);

		dragging = false;
	}

	public void cancel() {
		// Besides setting the end point, this can overwrite point.coordinate and ratio for
		// conic-owned lines, since it projects the target there.
		startPoint.copyFrom(point.coordinate).normalizeLargest();

		if (dragging) {
			// The end point is the start point perturbed by addNoise(0.02).
			endPoint.copyFrom(startPoint).addNoise(0.02);
		} else {
			// take point-direction from last drag-position.
			endPoint.copyFrom(dragStart).normalizeLargest();

			if (lineElement.algorithm instanceof ConicShape) {
				ConicShape owner = (ConicShape) lineElement.algorithm;
				if (owner.isConic()) {
					construction.perpendicular(
							lineElement.coordinate,
							endPoint,
							projected);

					point.coordinate.setCross(projected, lineElement.coordinate)
							.invertChecked(lineElement.coordinate.flag);

					updateOnCircle();

					// Both clamp checks run in turn; ratio 1.5 only meets the first and replaces
					// endPoint with the line element's getParentTransform() vector.
					if (clamped && ratio.re > 1) {
						endPoint
								.copyFrom(((GeometryElement) lineElement)
										.getParentTransform());
					}
					if (clamped && ratio.re < 0) {
						endPoint.copyFrom(((GeometryElement) lineElement)
								.getAxisPoint());
					}
				}
			}
		}
	}

	public void finish() {
		dragging = true;
	}

	public PGElement[] createElements(Dispatcher dispatcher) {
		// One point output, also cached in point for the drag and recompute code.
		outputs = new PGElement[1];
		outputs[0] = new PointPosition(dispatcher);
		point = (PointPosition) outputs[0];
		point.algorithm = this;
		return outputs;
	}

	@Override
	public void setElements(PGElement[] eles) {
		super.setElements(eles);

		// A failed cast is only printed, which leaves lineElement and type as they were.
		try {
			lineElement = (PointElement) inputs[0];
			if (inputs[0] instanceof GeometryElement) {
				type = 0;
				clamped = false;
			}
			if (inputs[0] instanceof Segment2) {
				type = 1;
				clamped = true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void addPoints(StateStream stream, ElementLists state) {
		super.addPoints(stream, state);

		// Registers result and ratio in both the stream and the element lists; removePoints undoes
		// this in the same order.
		stream.add(result);
		stream.addComplex(ratio);

		state.add(result);
		state.addComplex(ratio);
	}

	@Override
	public void removePoints(StateStream stream, ElementLists state) {
		super.removePoints(stream, state);

		stream.remove(result);
		stream.removeComplex(ratio);

		state.remove(result);
		state.removeComplex(ratio);
	}

	@Override
	public void insertElement(Vector v, PGElement inter) {
		// Builds an IncidenceAlgorithm between the line and the new point, computes it once and
		// adds it to v.
		BaseAlgorithm inc = new IncidenceAlgorithm();
		inc.setElements(new PGElement[] { inputs[0], outputs[0] });
		inc.createElements(inter.dispatcher);
		inc.recompute();

		v.addElement(inc);
	}

	@Override
	public boolean isDeletable() {
		// Always deletable.
		return true;
	}

	@Override
	public int getFixedInputCount() {
		return 1;
	}

	@Override
	public void fillInputs(Vector v) {
		// Only copies the stored position into result; no drag steps run here.
		result.copyFrom((Vec) v.elementAt(0));
	}

	@Override
	public void removeElements(Vector v) {
		v.addElement(result);
	}

	@Override
	public void writeExtra(PrintWriter stream, PGElement el) {
		// Writes TYPE and RATIO, the two tags that setParameter reads back.
		writeIntAlgData(stream, el, "TYPE", type);
		writeComplexAlgData(stream, el, "RATIO", ratio);
	}

	@Override
	public void setParameter(String tag, Complex value) {
		if (tag.equals("TYPE")) {
			type = (int) value.re;
		}

		if (tag.equals("RATIO")) {
			ratio.copyFrom(value);
			recompute();
		}
	}

	@Override
	public String formatArgument(ValueFormat format) {
		StringBuffer num = new StringBuffer();
		num.append(super.formatArgument(format));
		num.append(";");

		if (type == 1) {
			num.append(ratio.toText());
		}

		if (type == 0) {
			num.append(result.toText());
		}

		return num.toString();
	}

	/**
	 * Accepts only another PointOnLine on the very same line object.
	 */
	public boolean canAccept(AlgorithmApi a) {
		return (
			(a instanceof PointOnLine)
			&&
			(a.getParents()[0] == inputs[0])
		);
	}
}

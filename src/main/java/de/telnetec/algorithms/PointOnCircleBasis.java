/*
 * Keeps a point on a circle by rotating a direction vector about the circle's center. recompute
 * maps the circle matrix into the labelPoint frame, takes its center and builds the inherited axis
 * as the cross of that center with result before running the superclass step. A move uses the drag
 * methods in order: moveElement stores the target, cancel builds startDirection from the current
 * point and endDirection toward the target, applyComplex interpolates result between the two, and
 * getSubtitle snaps result to the end. fillInputs runs that same sequence to place a newly loaded
 * point. transform, transformed and result are shared scratch state, so every method reads
 * whatever the last caller left there.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.StateStream;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.text.DecimalFormat;
import java.util.Vector;

public class PointOnCircleBasis extends AbstractTransformAlgorithm implements Draggable {

	/**
	 * Point whose current coordinate cancel() reads as the start of a move; set by moveElement, or
	 * by finish() to outputs[0].
	 */
	PointPosition dragPoint;
	Vec firstVec = new Vec();
	Vec secondVec = new Vec();
	Vec startDirection = new Vec();
	Vec endDirection = new Vec();
	Vec scratch = new Vec();

	/**
	 * Target of the pending move, already mapped through labelPoint.apply by moveElement.
	 */
	Vec dragCoord = new Vec();

	Complex angle = new Complex();

	Matrix circleMatrix = new Matrix();

	/**
	 * False after moveElement and true after finish(); in cancel() true selects a jittered copy of
	 * the start direction instead of the direction toward dragCoord.
	 */
	boolean dragging;

	private Vec transformed = new Vec();
	/**
	 * Direction state that recompute crosses with the center to get axis; addPoints registers it
	 * so it is stored and restored with the rest of the state.
	 */
	private Vec result = new Vec();

	/**
	 * Maps the coordinate into the labelPoint frame, crosses it with the circle center and
	 * measures the result against the y axis; overwrites firstVec and transformed and returns a
	 * new Complex on each call.
	 */
	public Complex angleOf(Vec coordinate) {
		Complex o = new Complex();

		firstVec.copyFrom(coordinate);
		labelPoint.apply(firstVec);

		// Reads transform, so recompute() or cancel() must have run first.
		construction.center(transform, transformed);
		firstVec.invertThird();
		transformed.invertThird();

		firstVec.crossWith(transformed);

		GeometryModel.EUCLIDEAN.computeCrossRatio(firstVec, Vec.UNIT_Y, o);

		// the angle against the y-axis carries no sign; the x coordinate picks the half-turn
		if (firstVec.re1 < 0)
			o.addReal(Math.PI);

		return o;
	}

	/**
	 * Works opposite to angleOf: writes the center plus (cos value, sin value) into the first two
	 * complex components, keeps the center's third component and maps the result back with
	 * applyInverse. With value 0, cos is 1 and sin is 0, so one unit is added to the center's
	 * first real coordinate.
	 */
	public void computePoint(Complex value, Vec coordinate) {

		construction.center(transform, transformed);
		transformed.invertThird();

		Complex flippedFirstCol = new Complex(), negatedValue = new Complex();

		flippedFirstCol.setSin(value);
		negatedValue.setCos(value);

		coordinate.setComplex6(
				transformed.re1 + negatedValue.re,
				transformed.im1 + negatedValue.im, transformed.re2
						+ flippedFirstCol.re, transformed.im2
						+ flippedFirstCol.im, transformed.re3, transformed.im3);

		labelPoint.applyInverse(coordinate);
	}

	/**
	 * Allocates the inherited axis and transform so recompute() can write into them in place.
	 */
	public PointOnCircleBasis() {
		axis = new Vec();
		transform = new Matrix();
	}

	public PGElement[] createElements(Dispatcher dispatcher) {
		// Two point outputs, both owned by this algorithm; formatArgument reads the angle between
		// them.
		outputs = new PGElement[2];
		outputs[0] = new PointPosition(dispatcher);
		outputs[1] = new PointPosition(dispatcher);
		outputs[0].algorithm = outputs[1].algorithm = this;
		return outputs;
	}

	@Override
	public void setFrame(GeometryModel m) {
		super.setFrame(m);
		// labelPoint comes from the model's conic and must be set before recompute, angleOf or
		// cancel are used.
		labelPoint = m.getConic();
	}

	@Override
	public void setElements(PGElement[] eles) {
		super.setElements(eles);
		// Caches the input circle's matrix by reference; input 0 must be a Circle or the cast
		// throws.
		circleMatrix = ((Circle) inputs[0]).matrix;
	}

	@Override
	public void recompute() {

		// Copies first so that applyToConic changes transform and not the circle's own matrix.
		transform.copyFrom(circleMatrix);
		labelPoint.applyToConic(transform).normalize();

		GeometryModel.EUCLIDEAN.center(transform, transformed);
		transformed.invertThird();

		// axis is built before super.recompute(), which runs on the new axis.
		axis.setCross(transformed, result);
		axis.normalizeLargest();

		super.recompute();

		// After the superclass step, valueA and valueB are mapped back out of the labelPoint
		// frame.
		labelPoint.applyInverse(valueA).normalizeLargest();
		labelPoint.applyInverse(valueB).normalizeLargest();
	}

	public void applyComplex(Complex value) {

		// Moves result along the path from startDirection to endDirection; normalizeLargest keeps
		// its scale bounded.
		result.interpolateComplex(startDirection, endDirection, value);
		result.normalizeLargest();

	}

	public void getSubtitle() {

		// Last step of a move: result lands exactly on the end direction.
		result.copyFrom(endDirection);

	}

	public void moveElement(PGElement e, Vec coordinate) {

		// Only records the move; e must be a PointPosition or the cast throws.
		dragPoint = (PointPosition) e;

		dragCoord.copyFrom(coordinate);
		labelPoint.apply(dragCoord);

		dragging = false;
	}

	Vec coord = new Vec();
	Matrix spare = new Matrix();

	/**
	 * Recomputes the center like recompute(), then turns the center-to-point and center-to-target
	 * lines into directions by crossing with UNIT_Z.
	 */
	public void cancel() {
		transform.copyFrom(circleMatrix);
		labelPoint.applyToConic(transform).normalize();

		GeometryModel.EUCLIDEAN.center(transform, transformed);
		transformed.invertThird();

		coord.copyFrom(dragPoint.coordinate);
		labelPoint.apply(coord);

		startDirection.setCross(transformed, coord).crossWith(Vec.UNIT_Z).normalizeLargest();

		if (dragging) {
			// The end direction is the start direction perturbed by addNoise(0.02).
			endDirection.copyFrom(startDirection).addNoise(0.02);
		} else {
			endDirection.setCross(transformed, dragCoord)
					.crossWith(Vec.UNIT_Z)
					.normalizeLargest();
		}

		// A nonzero flag on the end direction makes the end equal the start, so the interpolation
		// leaves result unchanged.
		if (endDirection.flag != 0) {
			endDirection.copyFrom(startDirection);
		}
	}

	public void finish() {
		// Switches the drag source to the first output and sets dragging, so the next cancel()
		// only jitters.
		dragPoint = (PointPosition) outputs[0];
		dragging = true;
	}

	@Override
	public void addPoints(StateStream stream, ElementLists lists) {
		// result is added after the superclass entries; removePoints removes in the same order.
		super.addPoints(stream, lists);
		stream.add(result);
		lists.add(result);
	}

	@Override
	public void removePoints(StateStream stream, ElementLists lists) {
		super.removePoints(stream, lists);
		stream.remove(result);
		lists.remove(result);
	}

	@Override
	public int getFixedInputCount() {
		// The single fixed input is the circle.
		return 1;
	}

	@Override
	public void fillInputs(Vector params) {
		// Runs moveElement, cancel and getSubtitle in that order; outputs are created first when
		// missing because cancel() reads dragPoint.coordinate. result ends as the direction toward
		// the given position.
		result.copyFrom((Vec) (params.elementAt(0)));

		if (outputs == null) {
			createElements(inputs[0].dispatcher);
		}

		moveElement(outputs[0], result);
		cancel();
		getSubtitle();
	}

	@Override
	public void removeElements(Vector v) {
		// Hands result to the caller's list.
		v.addElement(result);
	}

	@Override
	public void insertElement(Vector v, PGElement inter) {
		// Builds an IncidenceAlgorithm between the circle and the first output point, computes it
		// once and adds it to v.
		BaseAlgorithm inc = new IncidenceAlgorithm();
		inc.setElements(new PGElement[] { inputs[0], outputs[0] });
		inc.createElements(inter.dispatcher);
		inc.recompute();

		v.addElement(inc);
	}

	/**
	 * At least one integer digit and up to two fraction digits, e.g. 3.14159 becomes "3.14".
	 */
	public static final DecimalFormat numberFormat = new DecimalFormat("##0.##");

	@Override
	public String formatArgument(ValueFormat format) {

		StringBuffer num = new StringBuffer();
		num.append(super.formatArgument(format));
		num.append(";");

		labelPoint.apply(firstVec.copyFrom(((PointPosition) outputs[0]).coordinate)).invertThird();
		labelPoint.apply(secondVec.copyFrom(((PointPosition) outputs[1]).coordinate)).invertThird();

		angle.setReal(Math.atan2(firstVec.re2 - secondVec.re2, -firstVec.re1 + secondVec.re1));

		if (format != null) {
			format.appendAngle(num, angle);
		} else {
			ValueFormat.DEFAULT.appendAngle(num, angle);
		}

		return num.toString();

	}

	/**
	 * Accepts only another PointOnCircleBasis whose first parent is the very same circle object.
	 */
	public boolean canAccept(AlgorithmApi a) {
		return (
				(a instanceof PointOnCircleBasis)
				&&
				(a.getParents()[0] == inputs[0])
		);
	}
}

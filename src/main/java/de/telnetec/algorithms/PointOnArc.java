/*
 * Keeps a point on a circular arc, defined by the arc's conic and three arc points, as a pair of
 * complex weights startTmp and endTmp that are stored, restored and dragged. recompute mixes
 * arcStart and pointVec with these weights into a vector, transforms the conic by it and reads the
 * new point from the resulting matrix. A drag runs moveElement or finish, then cancel, which
 * freezes the current weights and picks targets, then applyComplex to blend between them, and
 * getSubtitle to settle on the targets. fillInputs restores the weights in the order
 * removeElements writes them.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class PointOnArc extends Algorithm
		implements InteractiveAlgorithm {
	Vec startVec = new Vec(), endVec = new Vec();
	Complex startComplex = new Complex(), endComplex = new Complex();
	Complex startStored = new Complex(), startDrag = new Complex();
	Complex endStored = new Complex(), endDrag = new Complex();
	Vec tmpVec1 = new Vec(), tmpVec2 = new Vec(), tmpVec3 = new Vec();
	Matrix line = new Matrix();
	Vec arcOut;
	Complex startTmp = new Complex(), endTmp = new Complex(),
			angleTmp = new Complex(), angleTmp2 = new Complex();
	/**
	 * rotation's components are fixed, and every determinant below is taken against it.
	 */
	Vec rotation = new Vec(0.0, 1.0, -1.0, 0.0, 0.0, 0.0),
			pointVec = new Vec(),
			arcStart = new Vec(), arcEnd = new Vec(), arcCenterVec = new Vec(),
			result = new Vec(), tmpVec4 = new Vec();
	Matrix conic;
	de.telnetec.geometry.PointPosition element;
	boolean isSelected;
	private Vec scratchVec = new Vec();

	private void computeArcPoints(Vec center) {
		// Each weight is the product of two determinants against rotation, one of them built from
		// the given center.
		startTmp.setDeterminant(pointVec, arcEnd, rotation);
		angleTmp.setDeterminant(arcStart, center, rotation);
		startTmp.multiply(angleTmp);

		endTmp.setDeterminant(pointVec, center, rotation);
		angleTmp.setDeterminant(arcStart, arcEnd, rotation);
		endTmp.multiply(angleTmp);

		// The ratio is moved onto the non-zero weight, which becomes 1; if startTmp is zero, the
		// pair becomes 0 and 1.
		if(!startTmp.isZero()) {
			endTmp.divide(startTmp);
			startTmp.set(1.0);
		} else {
			startTmp.divide(endTmp);
			endTmp.set(1.0);
		}

		// Both weights are multiplied by the length of the pair, negated when startTmp.re is not
		// positive. With weights 1 and 3 the factor is √10 ≈ 3.162, giving about 3.162 and 9.487.
		double tmpcalc = Math.sqrt(startTmp.re * startTmp.re + startTmp.im * startTmp.im + endTmp.re * endTmp.re + endTmp.im * endTmp.im) *
				(startTmp.re > 0. ? 1 : -1);
		startTmp.scale(tmpcalc);
		endTmp.scale(tmpcalc);

		// weights of opposite sign: pick the end nearer to the given point
		if(startTmp.re * endTmp.re < 0) {
			// A pair such as 1 and −2 reaches this point; the distances from center to pointVec
			// and from center to arcStart decide which weight becomes 1 and which becomes 0.
			construction.EUCLIDEAN.computeDistance(center, pointVec, angleTmp);
			construction.EUCLIDEAN.computeDistance(center, arcStart, angleTmp2);
			if(angleTmp.re < angleTmp2.re) {
				startTmp.set(1.0);
				endTmp.set(0.0);
			} else {
				startTmp.set(0.0);
				endTmp.set(1.0);
			}
		}
	}

	public PGElement[] createElements(Dispatcher m) {
		outputs = new PGElement[]{new PointPosition(m)};
		arcOut = ((PointPosition) outputs[0]).coordinate;
		outputs[0].algorithm = this;
		return outputs;
	}

	@Override
	public void setElements(PGElement in[]) {
		super.setElements(in);
		conic = ((Circle) inputs[0]).matrix;
		// The same input serves both as the circle and as the arc points; an input that is not
		// ArcPoints throws ClassCastException here.
		pointVec = ((ArcPoints) inputs[0]).startPoint;
		arcStart = ((ArcPoints) inputs[0]).controlPoint;
		arcEnd = ((ArcPoints) inputs[0]).endPoint;
	}

	public void recompute() {
		// Each term is a determinant against rotation scaled by a weight, so the result depends on
		// startTmp and endTmp as last set by computeArcPoints, applyComplex, getSubtitle or
		// fillInputs.
		angleTmp.setDeterminant(pointVec, arcEnd, rotation);
		angleTmp.multiply(endTmp);
		tmpVec2.copyFrom(arcStart);
		tmpVec2.multiplyComplex(angleTmp);
		angleTmp.setDeterminant(arcStart, arcEnd, rotation);
		angleTmp.multiply(startTmp);
		tmpVec3.copyFrom(pointVec);
		tmpVec3.multiplyComplex(angleTmp);
		tmpVec2.subtract(tmpVec3);

		tmpVec4.setCross(tmpVec2, rotation);
		line.setTransformed(conic, tmpVec4);

		// Output coordinates are read from matrix entries, with the real part of entry 11 negated
		// and entry 02 doubled, and the result is then passed to normalizeLargest.
		arcOut.re1 = line.re00;
		arcOut.im1 = line.im00;
		arcOut.re2 = line.im11;
		arcOut.im2 = -line.re11;
		arcOut.re3 = line.re02 * 2;
		arcOut.im3 = line.im02 * 2;
		arcOut.normalizeLargest();
	}

	public void applyComplex(Complex drag) {
		// Each weight is blended from its stored value towards its drag target by the drag
		// parameter.
		startTmp.interpolate(startStored, startDrag, drag);
		endTmp.interpolate(endStored, endDrag, drag);
	}

	public void getSubtitle() {
		startTmp.copyFrom(startDrag);
		endTmp.copyFrom(endDrag);
	}

	public void moveElement(de.telnetec.geometry.PGElement e, Vec mouse) {
		// Of the two conic intersections, the one nearer the mouse is copied into result, which
		// keeps it apart from startVec and endVec that formatArgument also overwrites.
		mouse.intersectConic(conic, startVec, endVec);
		construction.EUCLIDEAN.computeDistance(mouse, startVec, angleTmp);
		construction.EUCLIDEAN.computeDistance(mouse, endVec, angleTmp2);
		result.copyFrom(angleTmp.re < angleTmp2.re ? startVec : endVec);
		// With isSelected cleared, cancel computes targets from result instead of adding noise to
		// the stored weights.
		isSelected = false;
	}

	public void cancel() {
		// The weights are saved before computeArcPoints below overwrites startTmp and endTmp.
		startStored.copyFrom(startTmp);
		endStored.copyFrom(endTmp);
		if(isSelected) {
			startDrag.copyFrom(startStored).addNoise(0.02);
			endDrag.copyFrom(endStored).addNoise(0.02);
		} else {
			computeArcPoints(result);
			startDrag.copyFrom(startTmp);
			endDrag.copyFrom(endTmp);
		}
		// If result is flagged, both targets fall back to the stored weights, so the drag leaves
		// the point where it was.
		if(result.flag != 0) {
			startDrag.copyFrom(startStored);
			endDrag.copyFrom(endStored);
		}
	}

	public void finish() {
		element = (PointPosition) outputs[0];
		// Marks the output as selected, so the next cancel only adds 0.02 noise to the stored
		// weights.
		isSelected = true;
	}

	@Override
	public void addPoints(StateStream p, ElementLists ao) {
		super.addPoints(p, ao);
		// The weight objects themselves are registered, so removePoints must receive the same
		// instances.
		p.addComplex(startTmp);
		p.addComplex(endTmp);
		ao.addComplex(startTmp);
		ao.addComplex(endTmp);
	}

	@Override
	public void removePoints(StateStream p, ElementLists ao) {
		super.removePoints(p, ao);
		p.removeComplex(startTmp);
		p.removeComplex(endTmp);
		ao.removeComplex(startTmp);
		ao.removeComplex(endTmp);
	}

	@Override
	public int getFixedInputCount() {
		return 2;
	}

	@Override
	public void fillInputs(Vector v) {
		// Elements are read as start then end, the order in which removeElements appends them;
		// outputs are created on demand and arcOut is rebound before recomputing.
		startTmp.copyFrom((Complex) v.elementAt(0));
		endTmp.copyFrom((Complex) v.elementAt(1));
		if(outputs == null) {
			createElements(inputs[0].dispatcher);
		}
		arcOut = ((PointPosition) outputs[0]).coordinate;
		recompute();
	}

	@Override
	public void removeElements(Vector v) {
		v.addElement(startTmp);
		v.addElement(endTmp);
	}

	@Override
	public void insertElement(Vector commands, PGElement triggeredBy) {
		BaseAlgorithm d = new IncidenceAlgorithm();
		d.setElements(new PGElement[]{inputs[0], outputs[0]});
		d.createElements(triggeredBy.dispatcher);
		d.recompute();
		commands.addElement(d);
	}

	public boolean canAccept(AlgorithmApi d) {
		// Accepts only a point-on-circle algorithm whose first parent is this same input element.
		return d instanceof PointOnCircle && d.getParents()[0] == inputs[0];
	}

	@Override
	public String formatArgument(ValueFormat props) {
		StringBuffer sb = new StringBuffer();
		sb.append(super.formatArgument(props)).append(";");

		// The angle is measured between the point taken from the conic and the output, via atan2
		// of the second-coordinate difference and the negated first-coordinate difference; without
		// props the default format is used.
		startVec.setFromLeft(conic).invertThird();
		endVec.copyFrom(arcOut).invertThird();
		angleTmp.set(Math.atan2(startVec.re2 - endVec.re2,
				-startVec.re1 + endVec.re1));
		if(props != null) {
			props.appendAngle(sb, angleTmp);
		} else {
			ValueFormat.DEFAULT.appendAngle(sb, angleTmp);
		}

		return sb.toString();
	}
}

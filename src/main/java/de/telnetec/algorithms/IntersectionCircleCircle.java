/*
 * Intersects two circles by reducing them to their radical line and handing that line, with the
 * first circle's matrix, to the inherited two-point intersection. recompute scales each circle's
 * matrix-derived vector by the other circle's leading coefficient, subtracts, halves the z
 * components and normalizes; if the combined flags are rejected, both result values are marked
 * invalid instead. createElements reads both input matrices, so setElements must have run first.
 * insertElement records a chosen output's incidence with each circle.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public final class IntersectionCircleCircle extends TwoPointIntersection implements Definable {

	Matrix circleB;

	Vec scratch = new Vec();

	Complex complexScratch = new Complex();

	public IntersectionCircleCircle() {
		line = new Vec();
	}

	public void recompute() {
		// Each vector is scaled by the other circle's leading coefficient, so both carry matching
		// leading factors before the subtraction below.
		this.complexScratch.setLeadingCoefficient(circleB);
		this.line.setFromMatrix(conicMatrix).multiply(complexScratch);

		this.complexScratch.setLeadingCoefficient(conicMatrix);
		this.scratch.setFromMatrix(circleB).multiply(complexScratch);

		line.subtract(scratch);
		// Halving z turns the difference of the matrix-derived vectors into the radical line
		// coefficients (as OtherIntersectionCC does).
		line.re3 *= 0.5;
		line.im3 *= 0.5;

		line.normalize();

		// The line takes both circles' flags; only when applyFlags accepts them does the inherited
		// intersection run.
		if (line.applyFlags(conicMatrix.flag | circleB.flag))
			super.recompute();
		else {
			this.valueA.setInvalid();
			this.valueB.setInvalid();
		}
	}

	public PGElement[] createElements(Dispatcher disp) {
		outputs = new PGElement[2];
		outputs[0] = new PointPosition(disp);
		outputs[1] = new PointPosition(disp);
		outputs[0].algorithm = this;
		outputs[1].algorithm = this;

		conicMatrix = ((Circle) inputs[0]).matrix;
		circleB = ((Circle) inputs[1]).matrix;

		return outputs;
	}

	public int getConstructionType(ElementCollection freeObjects) {
		// More than two free conics rules this out (0); one gives 1; none or exactly two give 2.
		if (freeObjects.countConics() > 2)
			return 0;
		if (freeObjects.countConics() == 0)
			return 2;
		if (freeObjects.countConics() == 1)
			return 1;
		return 2;
	}

	public boolean isConstructible(ElementCollection doneObjects) {
		// Both conics must also use the radius metric; two conics without it do not qualify.
		return (doneObjects.countConics() == 2)
				&& doneObjects.getConic(0).useRadiusMetric
				&& doneObjects.getConic(1).useRadiusMetric;
	}

	public void insertElement(Vector v, PGElement indirection) {
		// Any output other than outputs[0] is treated as index 1.
		int index = outputs[0] == indirection ? 0 : 1;

		BaseAlgorithm rp = new IncidenceAlgorithm();
		rp.setElements(new PGElement[] { inputs[0], outputs[index] });
		rp.createElements(indirection.dispatcher);
		rp.recompute();
		v.addElement(rp);

		rp = new IncidenceAlgorithm();
		rp.setElements(new PGElement[] { inputs[1], outputs[index] });
		rp.createElements(indirection.dispatcher);
		rp.recompute();
		v.addElement(rp);
	}

	public void construct(ElementCollection doneObjects) {
		setElements(new PGElement[] {
				doneObjects.getConic(0), doneObjects.getConic(1) });
	}

	public String describeElement(PGElement other_, GeometryModel gm) {
		return buildLabel(other_, gm);
	}

	/**
	 * Overrides the inherited refresh with no action.
	 */
	public void refresh() {
	}

}

/*
 * Computes one point from two circle inputs and a reference point, choosing from two candidate
 * solutions the one farther from the reference. setElements binds the two input matrices and the
 * reference coordinate, and createElements makes the single output point; recompute reads both, so
 * both must run before it. insertElement then records incidences of the output with each of the
 * two circles.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class OtherIntersectionCC extends Algorithm {
	/**
	 * Scratch results of splitDegenerate, overwritten on every recompute.
	 */
	protected Vec solutionA, solutionB;
	protected Vec origin;
	protected Matrix startPoint;
	protected Matrix otherLine;
	protected Matrix workLine1, workLine2;
	
	public OtherIntersectionCC() {
		solutionA = new Vec();
		solutionB = new Vec();
		workLine1 = new Matrix();
		workLine2 = new Matrix();
	}
	
	/**
	 * Scratch values reused by every recompute call, allocated once per instance.
	 */
	private Complex tmpComplex = new Complex();
	private Vec tmpVec1 = new Vec();
	private Vec tmpVec2 = new Vec();
	
	public void recompute() {
		tmpComplex.setFromMatrix(otherLine);
		// Each circle's vector is scaled by a value taken from the other circle, and the
		// difference is taken on the next steps.
		tmpVec2.setFromMatrix(startPoint).multiplyComplex(tmpComplex);
		tmpComplex.setFromMatrix(startPoint);
		tmpVec1.setFromMatrix(otherLine).multiplyComplex(tmpComplex);
		tmpVec2.subtract(tmpVec1);
		// Only the third component pair is halved; the first two are left as the subtraction
		// produced them.
		tmpVec2.re3 *= 0.5;
		tmpVec2.im3 *= 0.5;
		// Both candidates come from the line in tmpVec2. If its check fails, the output point
		// is marked invalid.
		if(tmpVec2.invertChecked(startPoint.flag | otherLine.flag)) {
			workLine2.setCrossMatrix(tmpVec2);
			// workLine1 becomes the transposed cross matrix times startPoint times the cross
			// matrix, while workLine2 keeps the untransposed cross matrix for reduceWith.
			workLine1.copyFrom(workLine2).transpose().multiply(startPoint).multiply(workLine2);
			workLine1.reduceWith(workLine2);
			workLine1.splitDegenerate(solutionA, solutionB);
			solutionA.invertChecked(startPoint.flag | otherLine.flag);
			// In the distance comparison below, equal distances make the test false, so solutionA
			// is used.
			solutionB.invertChecked(startPoint.flag | otherLine.flag);
			// take the solution farther from the reference point
			if(origin.minDistance(solutionA) < origin.minDistance(solutionB)) {
				((PointPosition) outputs[0]).coordinate.copyFrom(solutionB);
			}
			else {
				((PointPosition) outputs[0]).coordinate.copyFrom(solutionA);
			}
		}
		else {
			// The scratch solutions and the output point are marked invalid.
			solutionA.setInvalid();
			solutionB.setInvalid();
			((PointPosition) outputs[0]).coordinate.setInvalid();
		}
	}
	
	@Override
	public void setElements(PGElement in[]) {
		super.setElements(in);
		// Inputs are expected in the order circle, circle, point; any other type at one of these
		// indices throws ClassCastException here.
		startPoint = ((Circle) inputs[0]).matrix;
		otherLine = ((Circle) inputs[1]).matrix;
		origin = ((PointPosition) inputs[2]).coordinate;
	}

	public PGElement[] createElements(Dispatcher m) {
		outputs = new PGElement[] {new PointPosition(m)};
		outputs[0].algorithm = this;
		return outputs;
	}

	@Override
	public void insertElement(Vector commands, PGElement triggeredBy) {
		BaseAlgorithm d = new IncidenceAlgorithm();
		// Each incidence is built, recomputed at once and appended to commands, first for
		// inputs[0] and then for inputs[1]; the reference point gets none.
		d.setElements(new PGElement[]{inputs[0], outputs[0]});
		d.createElements(triggeredBy.dispatcher);
		d.recompute();
		commands.addElement(d);
		d = new IncidenceAlgorithm();
		d.setElements(new PGElement[]{inputs[1], outputs[0]});
		d.createElements(triggeredBy.dispatcher);
		d.recompute();
		commands.addElement(d);
	}
	
	@Override
	public String formatArgument(ValueFormat props) {
		StringBuffer sb = new StringBuffer();
		boolean need_sep = false;

		// Joins the names of visible inputs with ';' and puts '¬' before the last input's name
		// only when that input is visible. With A, B and P all visible the result is "A;B;¬P";
		// with A hidden it is "B;¬P".
		for(int i = 0; i < inputs.length; i++) {
			if(!inputs[i].hidden) {
				if(need_sep) {
					sb.append(";");
				}
				need_sep = true;
				if(i == inputs.length - 1) {
					sb.append("¬");
				}
				sb.append(inputs[i].getName());
			}
		}
		return sb.toString();
	}
}

/*
 * Computes the pole of a line with respect to a circle or conic as a point: adjoint of the conic
 * matrix times the line vector. setElements keeps references to the line's coordinate and the
 * conic's matrix, and createElements binds the output to the new point's coordinate, so both must
 * run before recompute, which then reads live input values.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

public class PolarLine extends Algorithm implements Definable {

	/**
	 * Points at the output point's coordinate, written in place by recompute.
	 */
	Vec output;
	Vec lineVec;
	Matrix conicMatrix;
	Matrix tmpMatrix = new Matrix();

	public void recompute() {
		// The adjoint is the inverse scaled by the determinant, a scale homogeneous coordinates
		// ignore, and it exists even for a singular matrix.
		tmpMatrix.setAdjoint(conicMatrix);
		// The OR of both input flags is passed on to invertChecked.
		output.setProduct(tmpMatrix, lineVec)
				.invertChecked(conicMatrix.flag | lineVec.flag);
	}

	@Override
	public void setElements(PGElement[] eles) {
		super.setElements(eles);
		// Input 0 must be a GeometryElement and input 1 a Circle; a failed cast is only printed.
		try {
			lineVec = ((GeometryElement) inputs[0]).coordinate;
			conicMatrix = ((Circle) inputs[1]).matrix;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public PGElement[] createElements(Dispatcher dispatcher) {
		outputs = new PGElement[1];
		outputs[0] = new PointPosition(dispatcher);
		outputs[0].algorithm = this;
		output = ((PointPosition) outputs[0]).coordinate;

		return outputs;
	}

	/**
	 * Returns 0 for several conics, 1 for several lines, 2 for a lone conic, 3 for a lone line,
	 * and 4 otherwise, which includes the buildable case of one conic and one line.
	 */
	public int getConstructionType(ElementCollection stuff) {
		if (stuff.countConics() > 1) {
			return 0;
		} else if (stuff.countLines() > 1) {
			return 1;
		} else if (stuff.countConics() == 1 && stuff.countLines() == 0) {
			return 2;
		} else if (stuff.countConics() == 0 && stuff.countLines() == 1) {
			return 3;
		} else {
			return 4;
		}
	}

	public void construct(ElementCollection stuff) {
		// Line first and conic second, the order setElements expects.
		setElements(new PGElement[] { stuff.getLine(0), stuff.getConic(0) });
	}

	public boolean isConstructible(ElementCollection stuff) {
		return (stuff.countConics() == 1 && stuff.countLines() == 1);
	}
}

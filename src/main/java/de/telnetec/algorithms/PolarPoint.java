/*
 * Computes the polar line of a point with respect to a circle or conic as the product of the conic
 * matrix and the point vector. setElements keeps references to the point's coordinate and the
 * conic's matrix, and createElements binds the output to a new line element's coordinate, so both
 * must run before recompute.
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

public class PolarPoint extends Algorithm implements Definable {

	Vec output;
	Vec pointVec;
	Matrix conicMatrix;

	public void recompute() {
		// The OR of both input flags is passed on to invertChecked.
		output.setProduct(conicMatrix, pointVec).invertChecked(
				conicMatrix.flag | pointVec.flag);
	}

	@Override
	public void setElements(PGElement[] eles) {
		super.setElements(eles);
		try {
			// Input 0 must be a PointPosition and input 1 a Circle; a failed cast is only printed.
			pointVec = ((PointPosition) inputs[0]).coordinate;
			conicMatrix = ((Circle) inputs[1]).matrix;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public PGElement[] createElements(Dispatcher dispatcher) {
		outputs = new PGElement[1];
		outputs[0] = new GeometryElement(dispatcher);
		outputs[0].algorithm = this;
		output = ((GeometryElement) outputs[0]).coordinate;

		return outputs;
	}

	/**
	 * Returns 0 for several conics, 1 for several points, 2 for a lone conic, 3 for a lone point,
	 * and 4 otherwise, which includes the buildable case of one conic and one point.
	 */
	public int getConstructionType(ElementCollection stuff) {
		if (stuff.countConics() > 1) {
			return 0;
		} else if (stuff.countPoints() > 1) {
			return 1;
		} else if (stuff.countConics() == 1 && stuff.countPoints() == 0) {
			return 2;
		} else if (stuff.countConics() == 0 && stuff.countPoints() == 1) {
			return 3;
		} else {
			return 4;
		}
	}

	public void construct(ElementCollection stuff) {
		// Point first and conic second, the order setElements expects.
		setElements(new PGElement[] { stuff.getPoint(0), stuff.getConic(0) });
	}

	public boolean isConstructible(ElementCollection stuff) {
		return (stuff.countConics() == 1 && stuff.countPoints() == 1);
	}
}

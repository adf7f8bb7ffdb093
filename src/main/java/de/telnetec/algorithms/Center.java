package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.TransformMatrix;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/**
 * Gives the center point of the input conic. In a TransformMatrix geometry the center is mapped by
 * that model.
 */
public class Center extends AbstractAlgorithm implements Definable {

	Vec pp;

	Matrix m;

	public void update() {
		if (geometryModel instanceof TransformMatrix) {
			((TransformMatrix) geometryModel).transformPoint(m, pp);
			pp.setState(m.state);
		} else {
			pp.assignCenter(m);
			pp.setState(m.state);
		}
	}

	@Override
	public void setInputs(PGElement input[]) {
		super.setInputs(input);
		// A wrong input type is only printed, and m stays at its old value.
		try {
			m = ((Circle) inputElements[0]).matrix;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PGElement[] createElements(Dispatcher disp) {
		outputElements = new PGElement[1];
		outputElements[0] = new PointPosition(disp);
		outputElements[0].owner = this;
		pp = ((PointPosition) outputElements[0]).coordinates;
		return outputElements;
	}

	/*
	 * All methods according to Definable
	 */

	public int getPointsNeeded(ElementCollection ec) {
		// Returns 0 when more than one conic is selected, and otherwise asks for one.
		if (ec.countConics() > 1)
			return 0;
		return 1;
	}

	/**
	 * Set input from one complete box.
	 */
	public void createFrom(ElementCollection ec) {
		setInputs(new PGElement[] { ec.getConic(0) });
	}

	public boolean isComplete(ElementCollection ec) {
		return ec.countConics() == 1;
	}
}

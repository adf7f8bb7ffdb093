/*
 * Outputs a point at the center of a single input circle. recompute either asks a TransformMatrix
 * construction to transform the circle's matrix into the point or takes the center from the matrix
 * directly; in both cases it copies the matrix's state flag.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.TransformMatrix;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

public class Center extends Algorithm implements Definable {

	/**
	 * Alias of the output point's coordinate, so recompute writes the output in place.
	 */
	Vec pp;

	Matrix m;

	public void recompute() {
		if (construction instanceof TransformMatrix) {
			((TransformMatrix) construction).transformPoint(m, pp);
			pp.setState(m.flag);
		} else {
			pp.assignCenter(m);
			pp.setState(m.flag);
		}
	}

	@Override
	public void setElements(PGElement input[]) {
		super.setElements(input);
		try {
			// Keeps a reference to the circle's matrix, so later changes to the circle are seen
			// without resetting the inputs.
			m = ((Circle) inputs[0]).matrix;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PGElement[] createElements(Dispatcher disp) {
		outputs = new PGElement[1];
		outputs[0] = new PointPosition(disp);
		outputs[0].algorithm = this;
		pp = ((PointPosition) outputs[0]).coordinate;
		return outputs;
	}

	/*
	 * All methods according to Definable
	 */

	public int getConstructionType(ElementCollection ec) {
		if (ec.countConics() > 1)
			return 0;
		return 1;
	}

	/**
	 * Set input from one complete box.
	 */
	public void construct(ElementCollection ec) {
		setElements(new PGElement[] { ec.getConic(0) });
	}

	public boolean isConstructible(ElementCollection ec) {
		return ec.countConics() == 1;
	}
}

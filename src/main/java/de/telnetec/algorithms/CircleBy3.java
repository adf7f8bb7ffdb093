package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.TransformMatrix;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * A circle through three points, built as a conic with the model's two fixed points as the other
 * two points.
 */
public class CircleBy3 extends ConicBy5 implements Definable {

	@Override
	public void setInputs(PGElement input[]) {
		inputElements = (de.telnetec.geometry.PGElement[])input.clone();
		try {
			
			firstVec = ((PointPosition) inputElements[0]).coordinates;
			secondVec = ((PointPosition) inputElements[1]).coordinates;
			thirdVec = ((PointPosition) inputElements[2]).coordinates;
			// A geometry model that is not a TransformMatrix lands in the catch below, and the
			// fixed points are then left unset.
			firstParam = ((TransformMatrix)geometryModel).getFirstFixedPoint();
			secondParam = ((TransformMatrix)geometryModel).getSecondFixedPoint();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public PGElement[] createElements(Dispatcher disp) {
		outputElements = new PGElement[1];
		outputElements[0] = new Circle(disp);
		matrix = ((Circle) outputElements[0]).matrix;
		outputElements[0].owner = this;

		((Circle) outputElements[0]).updateGeometry(geometryModel);
		return outputElements;
	}

	/*
	 * All methods according to Definable
	 */

	@Override
	public int getPointsNeeded(ElementCollection ec) {
		// Returns 7 when the geometry has no circles, as a value that is not the 0-3 count.
		if (!geometryModel.supportsCircles())
			return 7;
		if (ec.countPoints() < 3)
			return ec.countPoints() + 1;
		return 0;
	}

	/**
	 * Set input from one complete box.
	 */
	@Override
	public void createFrom(ElementCollection ec) {
		setInputs(new PGElement[] { ec.getPoint(0), ec.getPoint(1), ec.getPoint(2) });
	}

	@Override
	public boolean isComplete(ElementCollection ec) {
		return ec.countPoints() == 3 && geometryModel.supportsCircles();
	}

	@Override
	public void collectDependents(Vector v, de.telnetec.geometry.PGElement pge) {
		Dependency a;
		a = new DependentAlgorithm();
		a.setInputs(new de.telnetec.geometry.PGElement[] { inputElements[0], outputElements[0] });
		a.createElements(pge.dispatcher);
		a.update();
		v.addElement(a);
		a = new DependentAlgorithm();
		a.setInputs(new de.telnetec.geometry.PGElement[] { inputElements[1], outputElements[0] });
		a.createElements(pge.dispatcher);
		a.update();
		v.addElement(a);
		a = new DependentAlgorithm();
		a.setInputs(new de.telnetec.geometry.PGElement[] { inputElements[2], outputElements[0] });
		a.createElements(pge.dispatcher);
		a.update();
		v.addElement(a);
	}

}

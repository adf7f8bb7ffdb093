/*
 * Builds a circle through three points by reusing the five-point conic computation inherited from
 * ConicBy5, with the construction's two fixed points as points four and five. setElements reads
 * those fixed points by casting the construction to TransformMatrix; a failed cast is only
 * printed. insertElement records three incidences, each linking one input point to the output
 * circle.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.TransformMatrix;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class CircleBy3 extends ConicBy5 implements Definable {

	@Override
	public void setElements(PGElement input[]) {
		// Copies the input array directly instead of calling the superclass setter.
		inputs = (de.telnetec.geometry.PGElement[])input.clone();
		try {
			
			point1 = ((PointPosition) inputs[0]).coordinate;
			point2 = ((PointPosition) inputs[1]).coordinate;
			point3 = ((PointPosition) inputs[2]).coordinate;
			point4 = ((TransformMatrix)construction).getFirstFixedPoint();
			point5 = ((TransformMatrix)construction).getSecondFixedPoint();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public PGElement[] createElements(Dispatcher disp) {
		outputs = new PGElement[1];
		outputs[0] = new Circle(disp);
		// conic aliases the circle's matrix, so the inherited computation writes into the output.
		conic = ((Circle) outputs[0]).matrix;
		outputs[0].algorithm = this;

		((Circle) outputs[0]).updateGeometry(construction);
		return outputs;
	}

	/*
	 * All methods according to Definable
	 */

	@Override
	public int getConstructionType(ElementCollection ec) {
		// Returns 7 when circles are unsupported, 1 to 3 while points are still missing (the point
		// count plus one), and 0 once three points are present.
		if (!construction.supportsCircles())
			return 7;
		if (ec.countPoints() < 3)
			return ec.countPoints() + 1;
		return 0;
	}

	/**
	 * Set input from one complete box.
	 */
	@Override
	public void construct(ElementCollection ec) {
		setElements(new PGElement[] { ec.getPoint(0), ec.getPoint(1), ec.getPoint(2) });
	}

	@Override
	public boolean isConstructible(ElementCollection ec) {
		return ec.countPoints() == 3 && construction.supportsCircles();
	}

	@Override
	public void insertElement(Vector v, de.telnetec.geometry.PGElement pge) {
		BaseAlgorithm a;
		a = new IncidenceAlgorithm();
		a.setElements(new de.telnetec.geometry.PGElement[] { inputs[0], outputs[0] });
		a.createElements(pge.dispatcher);
		a.update();
		v.addElement(a);
		a = new IncidenceAlgorithm();
		a.setElements(new de.telnetec.geometry.PGElement[] { inputs[1], outputs[0] });
		a.createElements(pge.dispatcher);
		a.update();
		v.addElement(a);
		a = new IncidenceAlgorithm();
		a.setElements(new de.telnetec.geometry.PGElement[] { inputs[2], outputs[0] });
		a.createElements(pge.dispatcher);
		a.update();
		v.addElement(a);
	}

}

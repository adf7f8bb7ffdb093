/*
 * Gathers the input points into the member list of a new polygon element. setElements records how
 * many inputs there are, and createElements must follow it, or the polygon gets no members.
 * recompute does nothing because the polygon holds the point objects themselves.
 */
package de.telnetec.algorithms;

import app.ui.Logger;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PointPosition;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class Poly extends Algorithm implements DefinableSequence {

	private static final Logger logger = Logger.getLogger(
			"de.telnetec.algorithms.Poly");

	private int pointCount = 0;

	public void recompute() {
	}

	@Override
	public void setElements(PGElement[] eles) {
		super.setElements(eles);
		// Read by createElements to size the member loop.
		pointCount = eles.length;
	}

	public PGElement[] createElements(Dispatcher dispatcher) {
		outputs = new PGElement[1];
		outputs[0] = new PGPolygon(dispatcher);
		outputs[0].algorithm = this;

		Vector v = ((PGPolygon) outputs[0]).members;
		// The new polygon's member list is cleared before the inputs are added.
		v.removeAllElements();
		for (int i = 0; i < pointCount; i++) {
			// Every input must be a PointPosition, or the cast throws.
			v.addElement((PointPosition) inputs[i]);
		}

		return outputs;
	}

	public void defineSequence(ElementCollection col) {
		// Uses all collected elements in collection order as the polygon's corners.
		setElements(col.toArray());
	}

}

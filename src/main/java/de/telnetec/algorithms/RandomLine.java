/*
 * Produces one geometry element whose six coordinate values are each drawn once from Math.random,
 * in [0, 1), when the element is created. recompute leaves them untouched, and formatArgument
 * yields an empty string.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

public class RandomLine extends Algorithm {

    private GeometryElement line;

    public void recompute() {
    }

    public PGElement[] createElements(Dispatcher port) {
	outputs = new PGElement[] { new GeometryElement(port) };
	line = (GeometryElement) outputs[0];
	line.algorithm = this;
	line.coordinate.setComplex6(Math.random(), Math.random(), Math.random(),
				     Math.random(), Math.random(), Math.random());
	return outputs;
    }

    @Override
    public String formatArgument(ValueFormat r) {
	return "";
    }
}

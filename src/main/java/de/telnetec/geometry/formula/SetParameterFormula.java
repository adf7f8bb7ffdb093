/*
 * Passes the real part of a complex argument to the graphics state as its parameter and returns
 * the argument. The imaginary part is ignored, so 0.5+2i sets 0.5.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class SetParameterFormula extends Formula {

	public SetParameterFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		if (args[0].isNull())
			return Undefined.VALUE;
		Numeric num = args[0].compute();
		if (num.getKind() != 2) {
			reportUndefined();
			return Undefined.VALUE;
		}
		Complex d = (Complex) num;
		kernel.getGraphicsState().setParameter(d.re);
		return d;
	}
}

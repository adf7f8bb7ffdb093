/*
 * Returns the view's angle divided by 360 as the real part of a new complex value, e.g. 90 gives
 * 0.25.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

public class AngleFormula extends Formula {

	public AngleFormula(FormulaContext c) {
		super(c);
	}

	@Override
	public Numeric compute() {
		Complex n = newComplex();
		n.re = context.getView().angle / 360.0;
		return n;
	}

}

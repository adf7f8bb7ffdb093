/*
 * Rounds a complex operand with Complex.round, then snaps any part smaller than 1e-10 in magnitude
 * to exactly 0. This also turns -0.0 into 0.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class RoundFormula extends ComplexBinaryFormula {

	public RoundFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	void combine(Complex complex, Complex b2) {
		complex.copyFrom(b2);
		complex.round();
		// round to zero
		if (Math.abs(complex.im) < 1e-10) complex.im = 0;
		if (Math.abs(complex.re) < 1e-10) complex.re = 0;
	}

}

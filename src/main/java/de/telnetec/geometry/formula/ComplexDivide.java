/*
 * Supplies the division step for the complex binary base, dividing the first argument in place by
 * the second.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class ComplexDivide extends ComplexBinaryFormula {
	public ComplexDivide(FormulaContext context) {
		super(context);
	}

	@Override
	void combine(Complex v1, Complex v2) {
		v1.divide(v2);
	}
}

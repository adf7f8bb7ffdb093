/*
 * Supplies the multiplication step for the complex binary base, multiplying the first argument in
 * place by the second.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class ComplexMultiply extends ComplexBinaryFormula {
	public ComplexMultiply(FormulaContext context) {
		super(context);
	}

	@Override
	void combine(Complex v1, Complex v2) {
		v1.multiply(v2);
	}
}

/*
 * Supplies the subtraction step for the complex binary base, subtracting the second argument in
 * place from the first.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class ComplexSubtract extends ComplexBinaryFormula {

	public ComplexSubtract(FormulaContext context) {
		super(context);
	}

	@Override
	void combine(Complex v1, Complex v2) {
		v1.subtract(v2);
	}
}

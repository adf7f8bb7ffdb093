/*
 * Complex binary operation whose combine step overwrites the destination with the source value.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class ComplexAssign extends ComplexBinaryFormula {
    public ComplexAssign(FormulaContext context) {
		super(context);
	}
    void combine(Complex dst, Complex src) { dst.copyFrom(src); }
}

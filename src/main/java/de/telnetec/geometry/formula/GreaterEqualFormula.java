/*
 * Comparison that checks real parts with >= and no tolerance, and strings in compareTo order.
 * Imaginary parts are ignored.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class GreaterEqualFormula extends BinaryComparison {
	public GreaterEqualFormula(FormulaContext x) {
		super(x);
	}

	@Override
	boolean compareComplex(Complex left, Complex right) {
		return left.re >= right.re;
	}

	@Override
	boolean compareString(String a, String b) {
		return a.compareTo(b) >= 0;
	}
}

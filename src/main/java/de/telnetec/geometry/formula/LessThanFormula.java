/*
 * Less-than comparison on real parts with a 1e-10 margin, so 1.0 < 1.0 + 1e-11 is false. Strings
 * use compareTo.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class LessThanFormula extends BinaryComparison {
	public LessThanFormula(FormulaContext x) {
		super(x);
	}

	@Override
	boolean compareComplex(Complex left, Complex right) {
		return left.re < right.re - 1e-10;
	}

	@Override
	boolean compareString(String a, String b) {
		return a.compareTo(b) < 0;
	}
}

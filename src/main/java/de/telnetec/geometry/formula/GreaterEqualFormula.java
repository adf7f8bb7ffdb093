package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class GreaterEqualFormula extends ComparisonFormula {
	public GreaterEqualFormula(FormulaContext x) {
		super(x);
	}

	@Override
	boolean compareNumbers(Complex left, Complex right) {
		// Only real parts are compared, with no tolerance, unlike LessThanFormula.
		return left.real >= right.real;
	}

	@Override
	boolean compareStrings(String a, String b) {
		return a.compareTo(b) >= 0;
	}
}

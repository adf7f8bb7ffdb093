/*
 * Greater-than comparison for complex numbers and strings.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class GreaterThanFormula extends BinaryComparison {

    public GreaterThanFormula(FormulaContext context) {
		super(context);
	}

    boolean compareComplex(Complex l, Complex r) {
        // Only real parts are compared, with a 1e-10 margin: 1 + 1e-11 is not greater than 1.
        return l.re > r.re + 1e-10;
    }

    boolean compareString(String l, String r) {
        return l.compareTo(r) > 0;
	}
	
}

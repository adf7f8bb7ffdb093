/*
 * Supplies less-or-equal for the comparison base, comparing strings through compareTo and complex
 * real parts with a tolerance of 1e-10, so 1.00000000005 <= 1 is true.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class LessEqualComparison extends BinaryComparison {
    public LessEqualComparison(FormulaContext c) {
        super(c);
    }

    @Override
    boolean compareComplex(Complex a, Complex b) {
        return a.re <= b.re + 0.0000000001;
    }

    @Override
    boolean compareString(String a, String b) { 
        return a.compareTo(b) <= 0;
    }
}

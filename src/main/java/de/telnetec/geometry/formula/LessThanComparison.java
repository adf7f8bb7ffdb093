package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

/**
 * Return true if first argument is strictly less than second argument.
 */

public class LessThanComparison extends BinaryComparison {

    public LessThanComparison(FormulaContext c) {
        super(c);
    }

    @Override
    boolean compareComplex(Complex a, Complex b) {
        // Compares real parts only: 1+5i < 2 is true.
        return a.re < b.re;
    }

    @Override
    boolean compareString(String a, String b) {
        // Compares UTF-16 code units, so "Z" < "a".
        return a.compareTo(b) < 0;
    }
}

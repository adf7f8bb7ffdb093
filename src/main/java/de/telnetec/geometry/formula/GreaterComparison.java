/*
 * Supplies strict greater-than for the comparison base. Complex values compare only their real
 * parts, so 2+5i > 1 is true; strings compare through compareTo.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class GreaterComparison extends BinaryComparison {
    public GreaterComparison(FormulaContext c) {
        super(c);
    }

    @Override
    boolean compareComplex(Complex a, Complex b) {
        return a.re > b.re;
    }

    @Override
    boolean compareString(String a, String b) { 
        return a.compareTo(b) > 0;
    }
}

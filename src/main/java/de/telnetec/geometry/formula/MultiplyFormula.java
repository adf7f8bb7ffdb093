/*
 * Binary complex operation that multiplies the first operand in place by the second.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class MultiplyFormula extends ComplexBinaryFormula {

    public MultiplyFormula(FormulaContext r) {
        super(r);
    }

    @Override
    void combine(Complex x, Complex y) {
        x.multiply(y);
    }

}

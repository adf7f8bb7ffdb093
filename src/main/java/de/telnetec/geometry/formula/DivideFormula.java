/*
 * Binary complex operation that divides the first operand in place by the second.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class DivideFormula extends ComplexBinaryFormula {

    public DivideFormula(FormulaContext r) {
        super(r);
    }

    @Override
    void combine(Complex x, Complex y) {
        x.divide(y);
    }
}

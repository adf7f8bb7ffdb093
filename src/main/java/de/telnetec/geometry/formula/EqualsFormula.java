/*
 * Compares both computed arguments with ExpressionUtil.isEqualStrict and returns the outcome as a
 * boolean value; there is no null check on the arguments first.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class EqualsFormula extends Formula {

    public EqualsFormula(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        Numeric a = args[0].compute();
        Numeric b = args[1].compute();
        BooleanValue bv = newMatrixResult();
        bv.value = ExpressionUtil.isEqualStrict(a, b);
        return bv;
    }
}

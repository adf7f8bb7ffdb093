/*
 * Tests its two evaluated arguments for equality through ExpressionUtil.isEqual and returns the
 * result in a BooleanValue from newMatrixResult. A missing argument gives Undefined before either
 * argument is evaluated.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class EqualsComparison extends Formula {

    public EqualsComparison(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        if (args[1].isNull() || args[0].isNull()) return Undefined.VALUE;
        Numeric a = evaluateArg(args[0]);
        Numeric b = evaluateArg(args[1]);
        BooleanValue bv = newMatrixResult();
        bv.value = ExpressionUtil.isEqual(a, b);
        return bv;
    }
}

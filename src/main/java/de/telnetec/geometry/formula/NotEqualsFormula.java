/*
 * Negation of the strict equality test on the two arguments, returned as a boolean value. A null
 * argument gives undefined instead of a boolean.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class NotEqualsFormula extends Formula {

    public NotEqualsFormula(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull() || args[1].isNull())
            return Undefined.VALUE;
        Numeric a = args[0].compute();
        Numeric b = args[1].compute();
        BooleanValue bv = newMatrixResult();
        bv.setValueRaw(!ExpressionUtil.isEqualStrict(a, b));
        return bv;
    }
}

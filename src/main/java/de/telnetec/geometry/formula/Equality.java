/*
 * Evaluates both operands and returns a new boolean that is true when ExpressionUtil.isEqual
 * considers them equal. A missing operand yields Undefined.VALUE instead of false.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class Equality extends Formula {
    public Equality (FormulaContext c) {
        super(c);
    }

    // compute the two parameters and compare them
    @Override
    public Numeric compute() {
        if (args[0].isNull()) return Undefined.VALUE;
        if (args[1].isNull()) return Undefined.VALUE;
        
        Numeric n1 = args[0].compute();
        Numeric n2 = args[1].compute();

        BooleanValue b = newBoolean();
        b.value = ExpressionUtil.isEqual(n1, n2);

        return b;
    }
}

/*
 * Base for three-argument formulas that reuse the binary-operator machinery: prepareOperands turns
 * the first argument's computed value into the operand list, stores the third argument as mode and
 * the second as context2, and compute returns undefined while the first or second argument is
 * null.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.Vector;

public abstract class AbstractSourceFormula extends BinaryOpFormula {

    protected AbstractSourceFormula(FormulaContext c) {
        super(c);
    }

    @Override
    void prepareOperands() {
        operands = args[0].compute().toList();
        mode = args[2];
        context2 = args[1];
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull() || args[1].isNull()) {
            return Undefined.VALUE;
        }
        return super.compute();
    }

    @Override
    public Vector filterVector(Vector ret) {
        super.filterVector(ret);
        // After the superclass has filled the vector, a variable given as the second argument is
        // removed from it.
        if (args[1] instanceof VariableNode) {
            ret.remove(args[1]);
        }
        return ret;
    }
}

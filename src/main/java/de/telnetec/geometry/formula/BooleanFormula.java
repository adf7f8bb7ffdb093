/*
 * Base for formulas that combine two boolean operands. compute evaluates both arguments first, and
 * only when both are type 1 does it pass them to the subclass's test, wrapping the outcome in a
 * new boolean.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public abstract class BooleanFormula extends Formula {

    protected BooleanFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        Numeric a = args[0].evaluate();
        Numeric b = args[1].evaluate();

        if (a.getType() == 1 && b.getType() == 1) {
            BooleanValue result = newBoolean();
            result.setValue(test((BooleanValue) a, (BooleanValue) b));
            return result;
        } else {
            fail();
            return Undefined.VALUE;
        }
    }

    /**
     * Subclasses supply the two-operand rule; it only ever receives operands already checked as
     * booleans.
     */
    abstract boolean test(BooleanValue x, BooleanValue y);

}

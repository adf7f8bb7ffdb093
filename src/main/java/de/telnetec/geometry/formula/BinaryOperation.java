package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.VectorValue;

/**
 * A binary operator on two vector operands (numbers, points, lists of numbers). Both arguments
 * are evaluated and handed to combine; any other pair gives a type mismatch warning and
 * undefined.
 */
public abstract class BinaryOperation extends Formula {

    protected BinaryOperation(FormulaContext c) {
        super(c);
    }

    protected abstract VectorValue combine(VectorValue a, VectorValue b);

    @Override
    public Numeric compute() {
        Numeric a = evaluateArg(args[0]);
        Numeric b = evaluateArg(args[1]);
        if (a.isVector() && b.isVector()) {
            return FormulaScript.nullToEmpty((Numeric) combine((VectorValue) a, (VectorValue) b));
        }
        reportUndefined();
        return Undefined.VALUE;
    }
}

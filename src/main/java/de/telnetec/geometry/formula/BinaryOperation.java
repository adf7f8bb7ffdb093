package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.VectorValue;

/**
 * A binary operator on two vector operands (numbers, points, lists of numbers, lists of such
 * lists). Both arguments are evaluated and handed to combine; any other pair gives a type
 * mismatch warning and undefined.
 */
public abstract class BinaryOperation extends Formula {

    protected BinaryOperation(FormulaContext c) {
        super(c);
    }

    protected abstract VectorValue combine(VectorValue a, VectorValue b);

    @Override
    public Numeric compute() {
        // a prefix operator (-x) has no first operand: it counts as the zero of the second's shape
        Numeric a = args[0].isEmpty() ? null : evaluateArg(args[0]);
        Numeric b = evaluateArg(args[1]);
        if (a == null)
            a = (Numeric) Arithmetic.multiply(new Complex(), b);
        // Type 14 is a list, and any list passes, not only number lists, so matrices and nested
        // lists reach combine too.
        if ((a.isVector() || a.getType() == 14) && (b.isVector() || b.getType() == 14)) {
            // A null from combine goes through nullToEmpty rather than being returned.
            return FormulaScript.nullToEmpty((Numeric) combine((VectorValue) a, (VectorValue) b));
        }
        reportUndefined();
        return Undefined.VALUE;
    }
}

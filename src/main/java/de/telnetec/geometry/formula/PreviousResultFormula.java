/*
 * Returns the runtime's stored last result itself, or undefined when none is stored or evaluation
 * was interrupted.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class PreviousResultFormula extends Formula {
    public PreviousResultFormula (FormulaContext c) {
        super (c);
    }

    @Override
    public Numeric compute () {
        if (isInterrupted()) return Undefined.VALUE;

        Numeric a = context.runtime().lastResult;

        if (a != null) return a;

        return de.telnetec.math.Undefined.VALUE;
    }
}

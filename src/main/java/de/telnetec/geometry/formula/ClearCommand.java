/*
 * Clears the display held statically by FormulaContext and returns null rather than an Undefined
 * value.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

public class ClearCommand extends Formula {

    public ClearCommand(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        FormulaContext.display.clear();
        return null;
    }

}

/*
 * Ignores its arguments and yields a fresh list from newListResult on every computation.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

public class DefaultFormula extends Formula {
    public DefaultFormula (FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute(){
        return newListResult();
    }
}

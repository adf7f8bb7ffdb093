/*
 * Clears the formula runtime as a side effect and always returns Undefined, so the call itself has
 * no value.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ClearFormula extends Formula {

    public ClearFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        formulaContext.getRuntime().clear();
        return Undefined.VALUE;
    }
}

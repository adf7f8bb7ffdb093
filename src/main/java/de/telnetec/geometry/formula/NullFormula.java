/*
 * Formula with no effect whose value is always Undefined, whatever its arguments.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class NullFormula extends Formula {

    public NullFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        return Undefined.VALUE;
    }

}

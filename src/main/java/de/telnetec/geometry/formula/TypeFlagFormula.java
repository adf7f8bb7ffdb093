/*
 * Sets the boolean result to true exactly when the argument's type code is 2, the complex type,
 * and to false for any other type.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class TypeFlagFormula extends BooleanResultFormula {
    public TypeFlagFormula(FormulaContext ctx) {
        super(ctx);
    }

    @Override
    void apply(BooleanValue x, Numeric y) {
        x.value= y.getType() == 2;
    }
}

/*
 * A boolean test that sets the result true exactly when the evaluated argument has type code 11,
 * the symbol type, and false otherwise.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class IsSymbolTest extends BooleanResultFormula {

    public IsSymbolTest(FormulaContext c) {
        super(c);
    }

    @Override
    void apply(BooleanValue result, Numeric arg) {
        // 11 is the symbol type
        if (arg.getType() == 11) {
            result.value = true;
        } else {
            result.value = false;
        }
    }

}

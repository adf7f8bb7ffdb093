/*
 * A boolean test that sets the result true exactly when the evaluated argument has type code 13,
 * the string type.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class IsStringTest extends BooleanResultFormula {

    public IsStringTest(FormulaContext c) {
        super(c);
    }

    @Override
    void apply(BooleanValue result, Numeric arg) {
        // 13 is the string type
        result.value = (arg.getType() == 13);
    }

}

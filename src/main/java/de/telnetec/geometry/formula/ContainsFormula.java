/*
 * Returns a boolean telling whether the argument is a valid list: true only for a type-14 value
 * whose isValid holds, false for any other type, and Undefined for an empty argument.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ContainsFormula extends Formula {
    public ContainsFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        if (args[0].isEmpty()) return Undefined.VALUE;
        Numeric param = args[0].evaluate();
        BooleanValue result = newBoolean();
        if (param.getType()==14) {
            result.setValue(((FormulaList)param).isValid());
            return result;
        } else {
            result.setValue(false);
            return result;
        }
    }

}

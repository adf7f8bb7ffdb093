/*
 * Negates a boolean operand into the reused boolean result object. A null operand yields
 * undefined, and any non-boolean value reports a type error and yields undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class BooleanNot extends Formula {

    public BooleanNot(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull()) 
            return Undefined.VALUE;

        Numeric b = evaluate(args[0]);
        // Type code 1 is the one the code then treats as BooleanValue.
        if (1 == b.getType()) {
            BooleanValue result = booleanResult();
            result.setValueRaw(!((BooleanValue)b).isTrue());
            return result;
        }
        typeError();
        return de.telnetec.math.Undefined.VALUE;
    }
}

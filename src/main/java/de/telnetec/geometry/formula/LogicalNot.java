/*
 * Negates a boolean operand (type code 1) written in prefix form and returns a new BooleanValue.
 * Any other operand type yields Undefined.VALUE.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class LogicalNot extends Formula {
    public LogicalNot (FormulaContext c) {
        super(c);
    }
    
    @Override
    public Numeric compute() {
        // only defined in prefix form, i.e. without a left operand
        if (!args[0].isNull()) return Undefined.VALUE;
        if (args[1].isNull()) return Undefined.VALUE;

        // The operand sits in args[1] because args[0] is the empty left slot.
        Numeric n = evaluateArg (args[1]);
        if (n.getType() == 1) {
            BooleanValue bv = newBoolean();
            bv.setValueRaw (!((BooleanValue)n).isTrue());
            return bv;
        }
                
        return Undefined.VALUE;
    }
}

/*
 * Looks up a construction element by the string operand's text and returns the element itself. An
 * unknown name yields undefined, and a non-string operand also reports a type error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ElementByNameFormula extends Formula {
    public ElementByNameFormula(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        Numeric val=args[0].evaluate(args[0]);
        if (val.getType() == 13) {
            PGElement e=context.construction().findElement(((FormulaString)val).stringValue);
            if (e!=null) return e;
        } else {
            typeError();
        }
        return Undefined.VALUE;
    }
}

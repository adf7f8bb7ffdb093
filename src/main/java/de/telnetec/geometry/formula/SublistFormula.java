/*
 * Converts the argument to a list and returns its sublist. It gives undefined when the conversion
 * does not produce type code 14 or when sublist returns null.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class SublistFormula extends Formula {

    public SublistFormula(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        Numeric a = args[0].compute();
        a = a.toList();
        if (a.getType() != 14) {
            reportUndefined();
            return Undefined.VALUE;
        }
        FormulaList fl = (FormulaList) a;
        a = fl.sublist();
        if (a != null)
            return a;
        return Undefined.VALUE;
    }
}

/*
 * Converts its argument through Converter when it is Convertible and returns the result as a
 * Numeric. Any other value fails and yields Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Convertible;
import de.telnetec.math.Converter;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class IsValueFormula extends Formula {

    public IsValueFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        Numeric x = evaluate(args[0]);
        if (x instanceof Convertible)
            return (Numeric)Converter.convert(x);
        else {
            fail();
            return Undefined.VALUE;
        }
    }

}

/*
 * Returns the Converter's result for the first argument when it implements Convertible. Any other
 * value reports an undefined result and yields Undefined.VALUE.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ConvertFormula extends Formula {

    public ConvertFormula(FormulaContext ctx) {
        super(ctx);
    }

    @Override
    public Numeric compute() {
        Numeric a= evaluateArg(args[0]);

        if (a instanceof de.telnetec.math.Convertible)
            return (Numeric) de.telnetec.math.Converter.convert(a);
        else {
            reportUndefined();
            return Undefined.VALUE;
        }
    }
}

/*
 * Returns a boolean that is true when the first argument evaluates to a list (type code 14) and
 * false for any other type. A null argument yields Undefined instead.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class IsListFormula extends Formula {

    public IsListFormula(FormulaContext ctx) {
        super(ctx);
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull())
            return Undefined.VALUE;

        Numeric list= args[0].compute();
        BooleanValue res= newMatrixResult();
        if (list.getType() == 14)
            res.setValueRaw(true);
        else
            res.setValueRaw(false);
        return res;
    }
}

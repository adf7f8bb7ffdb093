/*
 * Returns list.copy() of the first argument after asList conversion. A null argument yields
 * Undefined without a report, and a value that does not become a list reports an undefined result.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ListCopyFormula extends Formula {
    public ListCopyFormula(FormulaContext ctx) {
        super(ctx);
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull())
            return Undefined.VALUE;
        Numeric n= args[0].compute();

        n= n.asList();

        if (n.getType() == 14) {
            FormulaList list= (FormulaList) n;
            return list.copy();
        } else {
            reportUndefined();
            return Undefined.VALUE;
        }
    }

}

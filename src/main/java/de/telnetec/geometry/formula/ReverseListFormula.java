/*
 * Returns a new list holding the elements of the first argument in reverse order, after asList
 * conversion. Other values report an undefined result.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ReverseListFormula extends Formula {
    public ReverseListFormula(FormulaContext ctx) {
        super(ctx);
    }

    @Override
    public Numeric compute() {
        Numeric n= args[0].compute();
        n= n.asList();

        if (n.getType() == 14) {
            FormulaList result= newListResult();
            FormulaList list= (FormulaList) n;
            // The loop also stops when evaluation is aborted, and the elements gathered so far are
            // returned, for example only the last two of five.
            for (int i= list.size() - 1; i >= 0 && !isAborted(); i--) {
                result.add((Numeric) list.get(i));
            }
            return result;
        } else {
            reportUndefined();
            return Undefined.VALUE;
        }
    }

}

/*
 * Puts the first operand, as one entry, in front of the entries of the second operand taken as a
 * list, and returns the list result. If the second operand cannot be a list, a type error is
 * reported.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ListConcat2 extends Formula {
    public ListConcat2(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull() &&
            args[1].isNull()) return Undefined.VALUE;

        // A null second operand gives undefined even when the first is present, while a null first
        // operand returns the second operand's computed value as is.
        if (args[1].isNull()) return Undefined.VALUE;
        
        if (args[0].isNull()) 
            return args[1].compute();

        // The first operand is added whole, so putting the list (1,2) in front of (3) gives
        // ((1,2),3), not (1,2,3).
        Numeric l1 = args[0].compute();
        Numeric l2 = args[1].compute().asList();

        if (l2.getType() == 14) {
            FormulaList result = listResult();
            result.add(l1);
            FormulaList lf = (FormulaList)l2;
            for (int i = 0; i < lf.size(); i++) {
                result.add((Numeric)lf.get(i));
            }
            return result;
        }
        typeError();

        return Undefined.VALUE;
    }
}

/*
 * Returns the list item at a numeric index. The list is copied before access, and the index is the
 * real part truncated toward zero.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ListItemFormula extends Formula {

    public ListItemFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        Numeric list = args[0].evaluate().copy();
        Numeric index = args[1].evaluate();
        // Any other operand types fail with Undefined; an index of 2.7 asks for item 2.
        if (list.getType()==14 && index.getType()==2)
            return ((FormulaList)list).item((int)((Complex)index).re);
        else {
            fail();
            return Undefined.VALUE;
        }
    }
}

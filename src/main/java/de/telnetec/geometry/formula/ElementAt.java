/*
 * Returns the element of a list at a numeric index. The first argument is turned into a list with
 * asList, and the second must be a number (type code 2).
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ElementAt extends Formula {
    public ElementAt (FormulaContext c) {
        super(c);
    }

    /**
    * Retrieve an element of a list.
    */
    @Override
    public Numeric compute() {
        Numeric n1 = args[0].compute().asList();
        Numeric n2 = args[1].compute();

        if (n1.getType() != 14 || n2.getType() != 2) {
            reportUndefined();
            return Undefined.VALUE;
        }

        // The index is the real part truncated toward zero, so 1.9 selects the same element as 1.
        // Range handling is left to getElement.
        return ((FormulaList)n1).getElement((int)((Complex)n2).re);
    }
}

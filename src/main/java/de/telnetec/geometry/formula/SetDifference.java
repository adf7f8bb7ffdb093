/*
 * Returns the elements of the first list that are not equal, by ExpressionUtil.isEqual, to any
 * element of the second list, keeping their original order. Both arguments go through asList and
 * must then be lists (type code 14).
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.Iterator;

public class SetDifference extends Formula {
    public SetDifference (FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        Numeric n1 = args[0].compute().asList();
        Numeric n2 = args[1].compute().asList();
        
        // go through all elements of n1
        // for each element n, go through n2 and compare

        if (n1.getType() == 14 && n2.getType() == 14) {
            FormulaList r = newListResult();
            FormulaList l1 = (FormulaList)n1;
            FormulaList l2 = (FormulaList)n2;
            for (Iterator i=l1.iterator(); i.hasNext(); ) {
                Numeric n = (Numeric)i.next();
                boolean found = false;
                // The inner loop stops at the first match. Each element of the first list is
                // tested on its own, so (1, 2, 2, 3) minus (2) gives (1, 3), and (1, 1) minus ()
                // keeps (1, 1).
                for (int j=0; 
                     j<l2.size() && !found;
                     j++) {
                    Numeric n2_j = (Numeric)l2.get(j);
                    found |= ExpressionUtil.isEqual(n, n2_j);
                }
                if (!found) {
                    r.add(n);
                }
            }
            return r;
        }

        reportUndefined();
        return Undefined.VALUE;
    }
}

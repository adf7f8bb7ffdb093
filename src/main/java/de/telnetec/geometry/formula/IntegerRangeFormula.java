/*
 * Produces the list of integers from the first operand to the second inclusive, each as a new
 * complex value, when both operands are complex; any other operand gives undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class IntegerRangeFormula extends Formula {

    public IntegerRangeFormula(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute () {
        if (args[0].isNull() || args[1].isNull()) 
            return Undefined.VALUE;

        Numeric p1 = args[0].compute();
        Numeric p2 = args[1].compute();

        if (p1.getType() == 2 &&
            p2.getType() == 2) {
            FormulaList l= listResult();
            // Values are truncated toward zero, so 1.9 to 4.2 gives 1, 2, 3, 4. A reversed range
            // such as 5 to 2 yields undefined, while equal ends give a one-entry list.
            int i1 = (int)((Complex)p1).realValue();
            int i2  = (int)((Complex)p2).realValue();
            if (i2 < i1) 
                return Undefined.VALUE;
            for (int i = i1; i <= i2; i++)
                l.add(new Complex(i));

            return l;
        }

        return Undefined.VALUE;
    }
}

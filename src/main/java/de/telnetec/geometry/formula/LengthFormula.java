/*
 * Returns the length of the first argument as a real complex number. A string gives its character
 * count, and a value that asList turns into a list gives its element count. Other types report an
 * undefined result, and a null argument yields Undefined without a report.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class LengthFormula extends Formula {
    public LengthFormula(FormulaContext ctx) {
        super(ctx);
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull())
            return Undefined.VALUE;
        Numeric n= args[0].compute();

        n= n.asList();

        Numeric n2= args[0].compute();
        if (n2.getType() == 13) {
            FormulaString nb= (FormulaString) n2;
            Complex nc= newComplex();
            nc.assignReal(nb.stringValue.length());
            return nc;
        } else if (n.getType() == 14) {
            FormulaList nb= (FormulaList) n;
            Complex nc= newComplex();
            nc.assignReal(nb.size());
            return nc;

        } else {
            reportUndefined();
            return Undefined.VALUE;
        }
    }

}

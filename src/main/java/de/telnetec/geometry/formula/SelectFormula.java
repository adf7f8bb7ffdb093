/*
 * Makes the items of a list argument the runtime's current selection and returns that same list;
 * any other argument fails and yields Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

public class SelectFormula extends Formula {

    public SelectFormula(FormulaContext r) {
        super(r);
    }

    Vec items = new Vec();

    @Override
    public Numeric compute() {
        Numeric param = args[0].evaluate();

        if (param.getType() == 14) {
            FormulaList list = (FormulaList) param;
            formulaContext.getRuntime().setSelection(list.getItems());
            return param;
        } else {
            fail();
            return Undefined.VALUE;
        }
    }
}

/*
 * Tests whether a list contains an item. The first argument must resolve to a list and the second
 * to a non-null value, or Undefined is reported.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ListContainsCheck extends Formula {

    public ListContainsCheck(FormulaContext context) {
        super(context);
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull() || args[1].isNull()) return Undefined.VALUE;
        Numeric a = args[0].compute().resolve();
        Numeric item = args[1].compute();
        // 14 is the list type
        if (a.getType() != 14 || item.isNull()) {
            reportUndefined();
            return Undefined.VALUE;
        }
        
        BooleanValue bv = newMatrixResult();
        bv.value = false;
        FormulaList list = (FormulaList)a;
        // The scan stops at the first element equal to the item by ExpressionUtil.isEqual, or when
        // the formula is aborted. An empty list or an aborted scan leaves the result false.
        for (int i = 0; i < list.size() && !bv.value && !isAborted(); i++) {
            Numeric b = (Numeric)list.get(i);
            bv.value = ExpressionUtil.isEqual(b, item);
        }
        
        return bv;
    }

}

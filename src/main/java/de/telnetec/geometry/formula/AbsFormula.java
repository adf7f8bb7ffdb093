/*
 * Computes the absolute value of its single argument into a fresh, normalized number. A complex
 * value (type 2) gives its abs(), a list (type 14) gives its total(), and any other type fails and
 * returns Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class AbsFormula extends Formula {

    public AbsFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        Numeric r = evaluate(args[0]);
        Complex result;
        
        if (r.getType() == 2) {
            result = newNumber();
            result.assign(((Complex)r).abs());
            result.normalize();
            return result;
        } else if (r.getType() == 14) {
            result = newNumber();
            result.assign(((FormulaList)r).total());
            result.normalize();
            return result;
        } else {
            fail();
            return Undefined.VALUE;
        }
    }
}

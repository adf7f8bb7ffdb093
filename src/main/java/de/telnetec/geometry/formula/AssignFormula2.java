/*
 * Evaluates the right operand and stores it through whichever assignable node the left operand is:
 * a variable, a component access, an indexed element or a map lookup. The computed value is also
 * the result.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class AssignFormula2 extends Formula {
    public AssignFormula2 (FormulaContext c) {
        super(c);
    }
    
    Numeric r;
    
    @Override
    public Numeric compute () {
        if (args[0].isNull() || args[1].isNull()) return Undefined.VALUE;
        
        r = args[1].compute();
        
        // A left operand of any other kind is not written to, but the computed value is still
        // returned.
        if (args[0] instanceof VariableNode)
            ((VariableNode)args[0]).assignCopy(r);
        else if (args[0] instanceof ComponentAccess)
            ((ComponentAccess)args[0]).assignValue(r);
        else if (args[0] instanceof IndexFormula) {
            ((IndexFormula)args[0]).setElement(r);
        }
        else if (args[0] instanceof MapLookup) {
            ((MapLookup)args[0]).assign(r);
        }
        return r;
    }
}

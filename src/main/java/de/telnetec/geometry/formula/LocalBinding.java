/*
 * Evaluates its first argument with variables temporarily rebound. Each ParamFormula child names a
 * variable whose current value is pushed and replaced by the child's computed value. After
 * evaluation, every pushed variable is popped again.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.Vector;

public class LocalBinding extends Formula {
    public LocalBinding (FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull()) return Undefined.VALUE;

        bindVariables();
        Numeric res = evaluateArg(args[0]);
        unbindVariables();
        return res;
    }

    private Vector bindings = new Vector();
    
    void bindVariables() {
        // bindings is cleared here rather than in unbindVariables.
        bindings.removeAllElements();
        for (int i=0; i<getChildren().size(); i++) {
            ParamFormula child = (ParamFormula)getChildren().get(i);
            String name = child.getName();
            Numeric cn = context.variables.lookup(name);
            // The value is computed after earlier children were already bound, so a later binding
            // expression sees the new values of earlier ones.
            Numeric v = child.args[0].compute();
            // An unknown name or a null value skips the child without pushing, and the child is
            // not recorded, so unbindVariables pops only what was pushed.
            if (cn.isNull() || v.isNull()) 
                continue;
            
            VariableNode variable = (VariableNode)cn;
            variable.push();
            variable.assignCopy(v);
            bindings.add(cn);
        }
    }

    void unbindVariables() {
        for (int i=0; i<bindings.size(); i++) {
            VariableNode variable = (VariableNode)bindings.elementAt(i);
            variable.pop();
        }
    }
}

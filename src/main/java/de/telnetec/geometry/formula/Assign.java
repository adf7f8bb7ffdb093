package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import java.util.Vector;

public class Assign extends Formula {

    /**
     Most simple variant of assign. a:=b, no intermediate matrix
     or list creation. alters the passed variable a.
    */
    
    public Assign(FormulaContext context) {
        super(context);
    }
    Numeric result4;
    
    @Override
    public Numeric compute() {
        if (args[0].isNull() || args[1].isNull())
            return Undefined.VALUE;
        
        // The right-hand node itself is stored and returned, not an evaluated copy.
        result4 = args[1];
        if (args[0] instanceof VariableNode)
            ((VariableNode)args[0]).assignCopy(result4);

        // special case a:=function() with defined elements.
        // which need to be removed in advance
        if (args[0].getType() == 9 
            && result4 instanceof FormulaScript) {
            FunctionCall s=(FunctionCall)args[0];
        
            // The call's argument nodes become the function's parameters and the right-hand
            // element its body.
            s.getFunction().setParameterValues(s.getArgumentNodes());    

            s.getFunction().setBody((FormulaScript)result4);    
        }
        
        return result4;
    }

    @Override
    public String toFormulaString() {
        return ".....";
    }

    /**
     * Mirrors compute. An assigned variable is dropped from v. For a function-call target, the
     * right side's variables are added, except the call's arguments and without duplicates. If
     * either side is null, v is returned untouched.
     */
    @Override
    public Vector filterVector(Vector v) {
        if (args[0].isNull() || args[1].isNull())
            return v;

        result4 = args[1];
        if (args[0] instanceof VariableNode)
            v.remove(args[0]);

        // special case a:=function() with defined elements.
        // which need to be removed in advance
        if (args[0].getType() == 9 && result4 instanceof FormulaScript) {

            // w collects the right side's variables separately, so the call's arguments can be
            // subtracted before merging.
            Vector<Numeric> w = new Vector<Numeric>();
            args[1].filterVector(w);

            w.removeAll(((FunctionCall) args[0]).getArgumentNodes());

            for (Numeric var : w) {
                if (!v.contains(var))
                    v.add(var);
            }
        }

        return v;
    }
}

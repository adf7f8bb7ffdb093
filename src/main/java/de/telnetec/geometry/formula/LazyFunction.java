/*
 * Loop formula over three arguments: it returns Undefined unless all three are present, and
 * otherwise leaves evaluation to LoopFormula.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.Vector;

public class LazyFunction extends LoopFormula
{
    public LazyFunction(FormulaContext dispatcher)
    {
        super(dispatcher);
    }
    
    @Override
    public Numeric compute()
    {
        if (args[0].isNull() || args[1].isNull() || args[2].isNull())
            return Undefined.VALUE;
        
        return super.compute();
    }
    
    @Override
    void initLoop()
    {
        // The first argument is evaluated once to a value, while the second and third are kept as
        // formulas.
        s = args[0].compute().getValue();
        f2 = args[2];
        loopState = args[1];
    }
    
    @Override
    public Vector filterVector(Vector v)
    {
    	super.filterVector(v);
		if (args[1] instanceof VariableNode) // i.e., the iterator instance, not in the list
         	v.remove(args[1]);
    	return v;
    }
}

/*
 * Returns the cross product of two vector arguments as a list with kind 2.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class VectorJoin extends Formula
{
    public VectorJoin(FormulaContext dispatcher)
    {
        super(dispatcher);
    }

    Vec joined = new Vec();
       
    @Override
    public Numeric compute()
    {
        if (args[0].isNull() || args[1].isNull())
            return Undefined.VALUE;

        Numeric left = evaluateVectorArg(args[0]);
        Numeric right = evaluateVectorArg(args[1]);
        
        // Null results from evaluateVectorArg report undefined, while a failed toVec conversion
        // below returns Undefined without a report.
        if (left.isNull() || right.isNull())
        {
            reportUndefined();
            return Undefined.VALUE;
        }
        
        Vec a = ((FormulaList)left).toVec();
        Vec b = ((FormulaList)right).toVec();

        if (a == null || b == null)
            return Undefined.VALUE;
            
        // joined is a field reused by every call; toFormula turns it into the returned list.
        joined.setCross(a, b);
        
        FormulaList result = joined.toFormula();
        result.kind = 2;
        
        return result;
    }
}

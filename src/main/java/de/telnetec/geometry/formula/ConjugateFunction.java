/*
 * Returns the complex conjugate of its argument, or a conjugated copy of a list, and reports
 * undefined for other types.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ConjugateFunction extends Formula
{
    public ConjugateFunction(FormulaContext d)
    {
        super(d);
    }
    
    @Override
    public Numeric compute()
    {
        // An empty argument returns Undefined without a report.
        if (args[0].isNull()) return Undefined.VALUE;
        
        Numeric arg0 = evaluateArg(args[0]);
        
        if (arg0.getType() == 2)
        {
            Complex result = newComplex();
            result.set(((Complex)arg0).re, 
                -((Complex)arg0).im);
            return result;
        }
        else if (arg0.getType() == 14)
        {
            // The list is copied before conjugate changes it in place, so the argument value
            // itself stays unchanged.
            FormulaList ret = (FormulaList)arg0.copy();
            ret.conjugate();
            return ret;
        }
        else
        {
            reportUndefined();
            return Undefined.VALUE;
        }
    }
}

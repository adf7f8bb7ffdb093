/*
 * Returns a copy of a point-list argument with its kind set to 2; any other value reports
 * undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class PointListFunction extends Formula
{
    public PointListFunction(FormulaContext dispatcher)
    {
        super(dispatcher);
    }
    
    Vec scratch = new Vec();

    @Override
    public Numeric compute()
    {
        // An empty argument returns Undefined without a report.
        if (args[0].isNull()) return Undefined.VALUE;
        
        Numeric arg0 = args[0].compute();
        
        if (arg0.getType() != 14 || !((FormulaList)arg0).isPointList())
        {
            reportUndefined();
            return Undefined.VALUE;
        }
        else
        {
            // Copying first keeps the argument's own kind unchanged.
            FormulaList ret = (FormulaList)arg0.copy();
            ret.kind = 2;
            return ret;
        }
    }
}

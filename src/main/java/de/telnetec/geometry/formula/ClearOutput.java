/*
 * Empties the console text each time it is evaluated and returns Undefined, so it yields no value.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ClearOutput extends Formula
{
    public ClearOutput(FormulaContext d)
    {
        super(d);
    }
    
    @Override
    public Numeric compute()
    {
        context.getConsole().setText("");
        return Undefined.VALUE;   
    }
}

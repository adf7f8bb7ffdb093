/*
 * Passes any Convertible argument to Converter.convert and returns its result. Empty arguments
 * give Undefined silently, and other types report undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Converter;
import de.telnetec.math.Convertible;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ConvertFunction extends Formula
{
    public ConvertFunction(FormulaContext dispatcher)
    {
        super(dispatcher);
    }
    
    @Override
    public Numeric compute()
    {
        if (args[0].isNull()) return Undefined.VALUE;
        
        Numeric input = evaluateArg(args[0]);
        
        // The Converter result is cast to Numeric, so it must implement Numeric.
        if (input instanceof Convertible)
            return (Numeric)Converter.convert(input);
        else
        {
            reportUndefined();
            return Undefined.VALUE;
        }
    }
}

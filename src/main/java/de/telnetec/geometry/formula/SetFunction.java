/*
 * Writes the second argument's value into a construction element given by the first argument, and
 * returns that value.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class SetFunction extends Formula
{


    public SetFunction(FormulaContext dispatcher)
    {
        super(dispatcher);
    }


    Numeric value;
    
    @Override
    public Numeric compute()
    {
        if (args[0].isNull() || args[1].isNull())
            return Undefined.VALUE;

        value = evaluateArg(args[1]);
        Numeric element = args[0].compute();

        Construction c = context.getConstruction();

        // Type code 11 marks a PGElement. Complex values go to setComplexValue, lists to
        // setListValue and everything else to setValue, each with the current construction. For
        // any other first argument nothing is written, but the value is still returned.
        if(element.getType() == 11)
        {
            if(value.getType() == 2)
            {
                ((PGElement)element).setComplexValue((Complex)value, c);
            }
            else if (value.getType() == 14)
            {
                ((PGElement)element).setListValue((FormulaList)value, c);
            }
            else
            {
                ((PGElement)element).setValue(value, c);
            }
            
         }
         
        return value;
    }
}

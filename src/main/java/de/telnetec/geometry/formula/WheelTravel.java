/*
 * Drives the navigator in WheelSetup by the distance given as the first argument, once both
 * navigator and syncMotors are set. It always returns Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class WheelTravel extends Formula
{
    public WheelTravel(FormulaContext dispatcher)
    {
        super(dispatcher);
    }

    @Override
    public Numeric compute()
    {

        if (WheelSetup.navigator == null)
        {   
            System.out.println("No wheel parameters defined");
            return Undefined.VALUE;
        }
        if (WheelSetup.syncMotors == null)
        {    
            System.out.println("No wheel parameters defined");
            return Undefined.VALUE;
        }
        if (args[0].isNull()) return Undefined.VALUE;
        
        Numeric value = evaluateArg(args[0]);

        if (value.getType() == 2)
        {
            // The int cast truncates toward zero, so 12.9 travels 12 and -3.7 travels -3.
            int dist = (int)((Complex)value).re;
            WheelSetup.navigator.travel(dist);
        }
        
        return Undefined.VALUE;
    }
}

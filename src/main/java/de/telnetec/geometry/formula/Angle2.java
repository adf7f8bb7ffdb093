/*
 * Computes the angle from the positive x-axis to the point (x, y), with x from the first argument
 * and y from the second. If either argument is not a type 2 number, it reports and returns
 * undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec2;

/**
   Compute the angle between the x-axis and the vector (x,y)
 */

public class Angle2 extends Formula
{

    public Angle2(FormulaContext context)
    {
        super(context);
    }

    Vec2 point=new Vec2();

    @Override
    public Numeric compute()
    {        
        Numeric num0 = evaluateArg(args[0]);
        Numeric num1 = evaluateArg(args[1]);
 
        if (num0.getType()==2 && num1.getType()==2) {
            Complex c=newComplex();
            // atan2 takes y first, so (0, 1) gives about 1.571 and (-1, 0) about 3.142; the result
            // is then set to 3 digits.
            c.set(Math.atan2(((Complex)num1).re, ((Complex)num0).re));
            c.setDigits(3);
            return c;
        }

        reportUndefined();
        return Undefined.VALUE;
    }
}

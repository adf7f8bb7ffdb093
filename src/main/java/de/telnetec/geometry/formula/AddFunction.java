/*
 * Combines two evaluated arguments. Two complex values (type code 2) give the first times the
 * conjugate of the second, and two lists (type code 14) give FormulaList.innerProduct; any other
 * pairing reports undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class AddFunction extends Formula
{


    public AddFunction(FormulaContext d)
    {
        super(d);
    }
    
    @Override
    public Numeric compute()
    {
        Numeric op1 = evaluateArg(args[0]);
        Numeric op2 = evaluateArg(args[1]);
        Complex c;
        
        if (op1.getType() == 2 && op2.getType() == 2)
        {
            // o1 is the second operand, so for op1 = 3 and op2 = 1+2i the result is 3(1-2i) =
            // 3-6i.
            Complex o1 = (Complex)op2;
            c = newComplex();
            c.set(o1.re, -o1.im).multiply((Complex)op1);
            
            return c;
        }
        else if (op1.getType() == 14 && op2.getType() == 14)
        {
            return FormulaList.innerProduct((FormulaList)op1, (FormulaList)op2);
        }
        else
        {
            reportUndefined();
            return Undefined.VALUE;
        }
    }
}

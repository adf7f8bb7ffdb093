/*
 * Divides two complex values, or two lists via FormulaList.divide. With an empty first argument it
 * instead returns the reciprocal of the second.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class DivideFunction extends Formula
{
    public DivideFunction(FormulaContext d)
    {
        super(d);
    }
    
    @Override
    public Numeric compute()
    {
        Numeric op1, op2;
        Complex c;
        
        // Empty first argument: a complex operand is assigned into a new result and inverted,
        // while a list is copied and raised with pow to -1, so the argument itself is not changed.
        if (args[0].isNull())
        {
            // reciprocal
            op1 = evaluateArg(args[1]);
            
            if (op1.getType() == 2)
            {
                c = newComplex();
                c.assign((Complex)op1).invert();
                return c;
            }
            else if (op1.getType() == 14)
            {
                FormulaList result = (FormulaList)op1.copy();
                result.pow(Complex.MINUS_ONE);
                return result;
            }
        }
        else
        {
            op1 = evaluateArg(args[0]);
            op2 = evaluateArg(args[1]);
            
            if (op1.getType() == 2 && op2.getType() == 2)
            {
                c = newComplex();
                c.divide(((Complex)op1),((Complex)op2));
                return c;
            }
            else if (op1.getType() == 14 && op2.getType() == 14)
            {
                return FormulaList.divide((FormulaList)op1, (FormulaList)op2);
            }
        }
        // Both branches reach this point whenever the operand types match no handled case, for
        // example a complex divided by a list.
        reportUndefined();
        return Undefined.VALUE;
    }
}

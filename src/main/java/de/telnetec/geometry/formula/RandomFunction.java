/*
 * Each evaluation returns a new complex value whose real part is the next draw from the static
 * ExpressionUtil.random generator.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

//- returns random value in [0,1)
public class RandomFunction extends Formula
{
    public RandomFunction(FormulaContext d)
    {
        super(d);
    }
    
    @Override
    public Numeric compute()
    {
        Complex result = newComplex();
        result.set(ExpressionUtil.random.nextDouble(), 0.0);
                
        return result;
    }
}

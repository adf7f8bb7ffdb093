/*
 * Sets the boolean result to true only when the checked value is a type 11 geometry element whose
 * animation is a Spring; every other case, including no animation, sets it to false.
 */
package de.telnetec.geometry.formula;

import de.telnetec.animations.Spring;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class SpringCheck extends BooleanResultFormula
{
    
    public SpringCheck(FormulaContext context)
    {
        super(context);
    }
   
    /**
     * Writes into result1 instead of returning a value, and every branch assigns it, so no earlier
     * value survives.
     */
    @Override
    void apply(BooleanValue result1, Numeric toCheck) {
        if (toCheck.getType()==11
            && toCheck instanceof GeometryElement) {
            if (((GeometryElement)toCheck).getAnimation()!=null) 
                if (((GeometryElement)toCheck).getAnimation() instanceof Spring) {
                    result1.value=true;
                } else {
                    result1.value=false;                
                }
            else {
                result1.value=false;
            }
        } else {
            result1.value=false;
        }
    }
}

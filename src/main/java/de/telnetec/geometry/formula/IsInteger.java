/*
 * Sets the result true only for a complex real value whose real part equals its floor, such as
 * 4.0. The values 4.5, non-real values and non-complex values give false.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

public class IsInteger extends BooleanResultFormula {

	public IsInteger(FormulaContext context) {
		super(context);		
	}	

	@Override
	void apply(BooleanValue result, Numeric v1) {
		if (v1.getType()==2) {
			Complex z = (Complex) v1;				
			result.value = z.isReal() && Math.floor(z.re)==z.re;							
		} else
		result.value = false;	
	}
}

package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.MathValue;

/**
 * True only for complex values with no imaginary part and a whole-number real part.
 */
public class IsInteger extends PredicateFormula {

	public IsInteger(FormulaContext context) {
		super(context);		
	}	

	@Override
	void applyPredicate(BooleanValue result, MathValue v1) {
		if (v1.getType()==2) {
			Complex z = (Complex) v1;				
			// Infinite values satisfy floor(x) == x and count as integers.
			result.value = z.isReal() && Math.floor(z.real)==z.real;							
		} else
		result.value = false;	
	}
}

/*
 * Returns the arithmetic inverse of a defined vector-valued argument through Arithmetic.invert.
 * Any other value signals an error and yields Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.VectorValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class Invert extends Formula {

	public Invert(FormulaContext context) {
		super(context);		
	}	

	@Override
	public Numeric compute()     {
			
		Numeric v = evaluateArg(args[0]);
		
		if (!v.isUndefined() && v instanceof VectorValue) {							
			return (Numeric) Arithmetic.invert(v);	 
		}
		
		signalError();
		
		return Undefined.VALUE;	
	}
}

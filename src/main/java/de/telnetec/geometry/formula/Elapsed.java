/*
 * Returns the seconds elapsed since the variable named timestamp, whose real part is read as
 * milliseconds.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

public class Elapsed extends Formula {

	public Elapsed(FormulaContext context) {
		super(context);		
	}

	@Override
	public Numeric compute()     {
		Complex c = newComplex();
		
		// milliseconds since the stored timestamp
		double from =  ((Complex) ((VariableNode) context.variables.lookup("timestamp")).evaluate()).re;
		// Example: a stored value of 1000 and a clock of 3500 give 2500 ms, stored as 2.5 seconds.
		from = - from+System.currentTimeMillis();
		c.re = from/1000.0;
		return c;		
	}
}

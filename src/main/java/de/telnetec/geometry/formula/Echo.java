/*
 * Prints the first argument's value to the console, formatted at the configured precision. An
 * undefined argument first prints a placeholder.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class Echo extends Formula {

	public Echo(FormulaContext context) {
		super(context);		
	}

	@Override
	public Numeric compute()     {
		// No return follows, so the value is still printed after the placeholder.
		if (args[0].isUndefined()) {
			 context.getConsole().print("___");								
		}
		
		context.getConsole().print(evaluateArg(args[0]).format(context.getSettings().precision));	
		
		return Undefined.VALUE;
	}
}

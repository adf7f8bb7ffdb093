/*
 * Shows the first argument's formatted value on the console at the configured precision, or a
 * placeholder when it is undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class Show extends Formula {

	public Show(FormulaContext context) {
		super(context);		
	}

	@Override
	public Numeric compute()     {

		if (args[0].isUndefined()) {
			context.getConsole().show("___");								
		} else		
			context.getConsole().show(evaluateArg(args[0]).format(context.getSettings().precision));	
		return Undefined.VALUE;
	}
}

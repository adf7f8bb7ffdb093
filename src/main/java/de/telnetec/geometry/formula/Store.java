/*
 * Returns the first argument's value formatted at the configured precision as a new formula
 * string. An undefined argument node yields Undefined. A node that evaluates to Undefined signals
 * an error first.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class Store extends Formula {

	public Store(FormulaContext context) {
		super(context);		
	}

	@Override
	public Numeric compute()     {
		if (args[0].isUndefined()) 
			return Undefined.VALUE;
		
		if (!evaluateArg(args[0]).isUndefined()) {
			FormulaString str = newString();
			str.setText(args[0].evaluate().format(context.getSettings().precision));
			return str;
		}
		signalError();
		
		return  Undefined.VALUE;
	}
}

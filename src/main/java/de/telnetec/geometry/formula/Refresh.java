/*
 * Calls refresh on the first argument when it is a variable node and returns Undefined. Any other
 * argument is ignored without an error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class Refresh extends Formula {

	public Refresh(FormulaContext context) {
		super(context);		
	}

	@Override
	public Numeric compute()     {
		if (args[0] instanceof VariableNode) ((VariableNode) args[0]).refresh();		
		
		return  Undefined.VALUE;
	}
}

/*
 * Reads a variable's value, clears the variable and returns the value read; a non-variable
 * argument gives Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class TakeValue extends Formula {

	public TakeValue(FormulaContext context) {
		super(context);
	}

	public Numeric compute() {
	    Numeric ls = Undefined.VALUE;
	    
        if (args[0].isUndefined()) return Undefined.VALUE;
	    
		if (args[0].getType() == 8) {
			VariableNode rb = (VariableNode)args[0];
			// Evaluation must come before clear(), so the returned value is the one held before
			// clearing.
			Numeric val = args[0].evaluate();
			rb.clear();
			return val;
		}
		else {
			return ls;
		}
	}

	public String getDescription() {
		return ".....";
	}
}

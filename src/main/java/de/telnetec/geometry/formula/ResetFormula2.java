/*
 * Calls clear on Kernel.variables when evaluated and returns Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ResetFormula2 extends Formula {
	
	public ResetFormula2(FormulaContext Kernel) {
		super(Kernel);
	}
	
	@Override
	public Numeric compute() {
		Kernel.variables.clear();
		return Undefined.VALUE;		
	}

}

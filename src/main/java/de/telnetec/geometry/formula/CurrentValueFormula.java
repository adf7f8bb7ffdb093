/*
 * Returns the application's current scale as a new Complex on every evaluation, without arguments.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

public class CurrentValueFormula extends Formula {
	
	public CurrentValueFormula(FormulaContext context) {
		super(context);
	}

	public Numeric compute() {
		return new Complex(env.application().scale);
	}
}

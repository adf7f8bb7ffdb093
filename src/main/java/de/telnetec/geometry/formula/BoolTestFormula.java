/*
 * Tests whether its argument evaluates to a valid formula reference. An undefined argument yields
 * Undefined rather than false.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class BoolTestFormula extends Formula {
	public BoolTestFormula(FormulaContext context) {
		super(context);
	}

	public Numeric compute() {
		if (args[0].isUndefined()) return Undefined.VALUE;

		Numeric vl = args[0].evaluate();

		// Any other result, including an invalid reference, gives false.
		if (vl.getType() == 17 && vl instanceof FormulaReference && ((FormulaReference)vl).isValid()) {
			return new BooleanValue(true);
		}
		else return new BooleanValue(false);

	}
}

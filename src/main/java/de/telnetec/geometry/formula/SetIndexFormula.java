/*
 * Sets the context index to the real part of a type 2 argument times four, truncated toward zero;
 * 1.3 gives 5. Returns the argument itself. Other types report an error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class SetIndexFormula extends Formula {
	public SetIndexFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Numeric compute() {
		Numeric left = args[0].evaluate();

		if (left.getType() == 2) {
			Complex result = (Complex) left;
			context.setIndex((int) (result.re * 4));
			return result;
		}
		reportError();
		return Undefined.VALUE;
	}
}

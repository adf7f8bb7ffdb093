/*
 * Evaluates its argument and prints it in the default format through the environment. Once
 * aborted, it does nothing. The result is always Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ShowFormula extends Formula {
	public ShowFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Numeric compute() {
		if (isAborted()) {
			return Undefined.VALUE;
		}

		Numeric left = args[0].evaluate();

		context.getEnvironment().print(left.format(ValueFormat.DEFAULT));

		return Undefined.VALUE;
	}
}

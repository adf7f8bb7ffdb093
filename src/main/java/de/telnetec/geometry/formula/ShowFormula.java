package de.telnetec.geometry.formula;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.EmptyValue;
import de.telnetec.math.Value;

public class ShowFormula extends Formula {
	public ShowFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Value evaluate() {
		// Prints nothing once stopped; output uses the default value format.
		if (isStopped()) {
			return EmptyValue.INSTANCE;
		}

		Value left = args[0].evaluate();

		context.getEnvironment().print(left.format(ValueFormat.DEFAULT));

		return EmptyValue.INSTANCE;
	}
}

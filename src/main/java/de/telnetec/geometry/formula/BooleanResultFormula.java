/*
 * Base for formulas that derive a boolean from one argument. compute starts with false, and a
 * subclass sets the value in apply only when the argument is present and defined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public abstract class BooleanResultFormula extends Formula {

	/**
	 * Receives a fresh result already set to false, together with the computed argument, which is
	 * never undefined here.
	 */
	abstract void apply(BooleanValue d, Numeric num2);

	protected BooleanResultFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		BooleanValue d2 = newBoolean();
		d2.value = false;
		if (args[0].isNull())
			return d2;
		Numeric num = args[0].compute();
		if (num.isUndefined())
			return d2;
		apply(d2, num);
		return d2;
	}
}

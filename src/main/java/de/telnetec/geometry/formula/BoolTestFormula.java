package de.telnetec.geometry.formula;

import de.telnetec.math.BoolValue;
import de.telnetec.math.MathObject;
import de.telnetec.math.Undefined;

public class BoolTestFormula extends Formula {
	public BoolTestFormula(FormulaContext context) {
		super(context);
	}

	public MathObject evaluate() {
		if (args[0].isUndefined()) return Undefined.INSTANCE;

		MathObject vl = args[0].evaluate();

		// True only for a reference value (type 17) that is still valid. Anything else gives
		// false.
		if (vl.getType() == 17 && vl instanceof ReferenceValue && ((ReferenceValue)vl).isValid()) {
			return new BoolValue(true);
		}
		else return new BoolValue(false);

	}
}

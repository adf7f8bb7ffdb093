package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

/**
 * this formula returns true iff the 1st argument value is different from the 2nd argument value.
 */
public class NotEqualFormula extends Formula {
	
	public NotEqualFormula(FormulaContext owner) {
		super(owner);
	}

	@Override
	public Numeric compute() {
		// A missing argument gives Undefined, not false.
		if(args[0].isNull()||args[1].isNull())
			return Undefined.VALUE;
				
		Numeric a = args[0].compute();
		Numeric b = args[1].compute();

		BooleanValue val = booleanResult();
		// This is the negation of ExpressionUtil.isEqual, so it follows the same equality rules as
		// equality.
		val.setValueRaw( !ExpressionUtil.isEqual(a, b));
		
		return val;
	}
}

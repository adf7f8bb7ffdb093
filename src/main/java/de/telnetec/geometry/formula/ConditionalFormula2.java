package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

/**
 * If the first operand is true, then the second is returned, otherwise nothing ("null").
 */

public class ConditionalFormula2 extends Formula {

	public ConditionalFormula2(FormulaContext c) {
		super(c);
	}

	de.telnetec.math.Vec2 tmpPoint= new de.telnetec.math.Vec2();

	@Override
	public Numeric compute() {

		// An aborted evaluation returns before the condition is computed.
		if (isAborted())
			return Undefined.VALUE;

		Numeric c= args[0].compute();

		// The second argument is computed only when the condition is true. False gives NULL
		// without an error.
		if (c.getType() == 1) {
			de.telnetec.math.BooleanValue cb= (de.telnetec.math.BooleanValue) c;
			if (cb.isTrue())
				return args[1].compute();
			
			return Undefined.VALUE;			
		} else {
			// not a boolean: unsupported
			reportUndefined();
			return Undefined.VALUE;
		} 

	}
}

/*
 * Chooses between two formulas by a condition, computing only the selected branch.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec2;

/**
 * c=ternary(a,b,c): c=a ? b : c;
 *
 */

public class ConditionalFormula3 extends Formula {
	
	public ConditionalFormula3(FormulaContext kernel) {
		super(kernel);
	}

	Vec2 p = new Vec2();
	
	@Override
	public Numeric compute() {
		Numeric r1 = args[0].compute();
		// Type 1 is the BooleanValue case; any other condition result, numbers included, reports
		// undefined and returns Undefined.VALUE.
		if (r1.getType() == 1) {
			if (((BooleanValue)r1).isTrue()) {
				// eval b
				return args[1].compute();	
			} else {
				// eval c
				return args[2].compute();
			}
		}
		
		reportUndefined();
		return Undefined.VALUE;

	}
}

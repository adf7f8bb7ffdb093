/*
 * Boolean test that sets the result to true only for a value with type code 11 that is also a
 * GeometryElement, and false otherwise.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.GeometryElement;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class IsPointCheck extends BooleanResultFormula {

	public IsPointCheck(FormulaContext context) {
		super(context);
	}

	@Override
		void apply(BooleanValue ls, Numeric lhs) {
		if (lhs.getType() == 11 && lhs instanceof GeometryElement) {
			ls.value = true;
		}
		else {
			ls.value = false;
		}
	}
}

package de.telnetec.geometry.formula;

import de.telnetec.geometry.GeometryElement;
import de.telnetec.math.BoolValue;
import de.telnetec.math.MathObject;

public class IsPointCheck extends TypeTestFormula {

	public IsPointCheck(FormulaContext context) {
		super(context);
	}

	@Override
		void classify(BoolValue ls, MathObject lhs) {
		// True only for type 11 objects that are also geometry elements. A value of type 11 that
		// is not a GeometryElement yields false.
		if (lhs.getType() == 11 && lhs instanceof GeometryElement) {
			ls.value = true;
		}
		else {
			ls.value = false;
		}
	}
}

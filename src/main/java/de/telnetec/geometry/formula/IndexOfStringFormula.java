/*
 * Returns the 1-based position of the first occurrence of one string in another; non-string
 * arguments cause a type error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class IndexOfStringFormula extends Formula {
	public IndexOfStringFormula(FormulaContext context) {
		super(context);
	}

	public Numeric compute() {
		if (args[0].isUndefined() || args[1].isUndefined()) return Undefined.VALUE;
		Numeric cS = args[0].evaluate();
		Numeric subS = args[1].evaluate();
		
		if (cS.getType() == 13 && subS.getType() == 13) {
			FormulaString cl = (FormulaString) cS;
			FormulaString sl = ( FormulaString) subS;
			Complex pl = complexResult();
			// Java's 0-based index plus one: "abc" and "c" give 3, and a missing substring gives
			// 0.
			pl.setReal(1.0 + cl.stringValue.indexOf( sl.stringValue));

			return pl;
		}
		else {
			typeError();
			return Undefined.VALUE;
		}
	}
}

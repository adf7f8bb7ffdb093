/*
 * Finds a substring within a string from a given start position, using 1-based positions for both
 * input and result.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class IndexOfFormula extends Formula {
	public IndexOfFormula(FormulaContext context) {
		super(context);
	}

	public Numeric compute() {
		if (args[0].isUndefined() || args[1].isUndefined() || args[2].isUndefined()) return Undefined.VALUE;
		Numeric cS = args[0].evaluate();
		Numeric subS = args[1].evaluate();
		Numeric startIndex = evaluateArg(args[2]);
		
		if (cS.getType() == 13 && subS.getType() == 13 && startIndex.getType() == 2) {
			FormulaString cl = (FormulaString) cS;
			FormulaString sl = ( FormulaString) subS;
			Complex pl = complexResult();
			// Converts the 1-based start to Java's 0-based index and the result back; not found
			// gives -1 + 1 = 0. Example: "hello", "l", start 1 gives indexOf("l", 0) = 2, result
			// 3.
			pl.setReal(1.0 + cl.stringValue.indexOf( sl.stringValue,((int) ((Complex)startIndex).re)-1));

			return pl;
		}
		else {
			typeError();
			return Undefined.VALUE;
		}
	}
}

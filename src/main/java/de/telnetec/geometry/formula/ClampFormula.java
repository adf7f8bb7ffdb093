/*
 * Takes its single argument and, if it is of type 2, clamps its real part into 0 to 1 and returns
 * it as the middle entry of a three-element list between two zeros. An empty argument gives
 * Undefined; any other type reports an error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ClampFormula extends Formula {
	public ClampFormula(FormulaContext x) {
		super(x);
	}


	@Override
	public Numeric compute() {
		if (args[0].isEmpty()) {
			return Undefined.VALUE;
		}

		Numeric val = args[0].evaluate();

		if (val.getType() == 2) {
			FormulaList result = new FormulaList();
			result.add(new Complex(0.0));
			// The imaginary part is dropped. For example, re 1.7 gives [0, 1, 0] and re -0.3 gives
			// [0, 0, 0].
			result.add(new Complex(Math.max(0.0, Math.min(1, ((Complex) val).re)),
					0.0));
			result.add(new Complex(0.0));
			return result;
		}

		reportError();
		return Undefined.VALUE;
	}
}

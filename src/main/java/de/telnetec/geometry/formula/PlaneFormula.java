/*
 * Reads three list arguments as vectors and returns their determinant as a complex value.
 * Arguments that are not lists report an error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

public class PlaneFormula extends Formula {
	public PlaneFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Numeric compute() {
		Numeric x = evaluateArgument(args[0]);
		Numeric y = evaluateArgument(args[1]);
		Numeric z = evaluateArgument(args[2]);

		if (x.getType() == 14 && y.getType() == 14
				&& z.getType() == 14) {

			Vec a = ((FormulaList) x).toVec();
			Vec b = ((FormulaList) y).toVec();
			Vec c = ((FormulaList) z).toVec();

			// If toVec returns null for any of the three, the result is Undefined and no error is
			// reported.
			if (a == null || b == null || c == null) {
				return Undefined.VALUE;
			}
			Complex result = newComplex();
			result.setDeterminant(a, b, c);
			return result;
		}
		reportError();
		return Undefined.VALUE;
	}
}

/*
 * Reads two type 2 arguments, truncates them to int as n and m, and builds n row lists of m zero
 * Complex entries each; 2.9 and 3 give two rows of three.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

// creates an n by m matrix filled with zeros
public class ZeroMatrixFormula extends Formula {
	public ZeroMatrixFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Numeric compute() {
		Numeric left = args[0].evaluate();
		Numeric right = args[1].evaluate();

		if (left.getType() == 2
				&& right.getType() == 2) {
			FormulaList result = newList();
			int n = (int) ((Complex) left).doubleValue();
			int m = (int) ((Complex) right).doubleValue();

			// A size below one after truncation, such as 0.5, gives Undefined without reporting an
			// error.
			if (n < 1 || m < 1) {
				return Undefined.VALUE;
			}

			for (int y = 1; y <= n; y++) {
				FormulaList line = newList();
				for (int x = 1; x <= m; x++) {
					line.add(new Complex(0.0));
				}
				result.add(line);
			}
			return result;
		}

		reportError();
		return Undefined.VALUE;
	}
}

/*
 * Computes a floored modulo of two type 2 values, separately on the real and imaginary parts.
 * Results within 1e-10 of an integer are rounded to it. An empty argument gives Undefined; other
 * types report an error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ModuloFormula extends Formula {
	public ModuloFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Numeric compute() {
		if (args[0].isEmpty() || args[1].isEmpty()) {
			return Undefined.VALUE;
		}

		Numeric left = evaluateArgument(args[0]);
		Numeric right = evaluateArgument(args[1]);

		if (left.getType() == 2 && right.getType() == 2) {
			Complex result = newComplex();

			double leftReal = ((Complex) left).re;
			double leftImag = ((Complex) left).im;

			double rightReal = ((Complex) right).re;
			double rightImag = ((Complex) right).im;

			// The sign follows the divisor: -7 mod 3 is -7 - floor(-2.33) * 3 = 2.
			double modReal = leftReal - Math.floor(leftReal / rightReal)
					* rightReal;
			double modImag = leftImag - Math.floor(leftImag / rightImag)
					* rightImag;

			modReal = snapToInteger(modReal);
			modImag = snapToInteger(modImag);

			result.set(modReal, modImag);
			return result;
		}
		reportError();
		return Undefined.VALUE;
	}

	double epsilon = 1e-10;

	double snapToInteger(double d) {
		// The floors of d + epsilon and d - epsilon differ only when d lies within epsilon of an
		// integer. So 2.99999999999 becomes 3.0, while 2.5 is kept.
		if (Math.floor(d + epsilon) != Math.floor(d - epsilon)) {
			return Math.round(d);
		}
		return d;
	}
}

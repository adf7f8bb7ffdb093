/*
 * Joins two arguments. If either one is of type 13, their texts are concatenated; two type 2
 * values are added; two type 14 lists are combined with FormulaList.sum. Any other mix reports an
 * error. When the first argument is empty, the result is built from the second argument alone.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ConcatFormula extends Formula {
	public ConcatFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Numeric compute() {
		if (args[1].isEmpty()) {
			return Undefined.VALUE;
		}
		if (args[0].isEmpty()) {
			// Unary form. A type 2 value is returned through newComplex and assign, and a type 14
			// list through copy and a scale by one, rather than as the evaluated object itself.
			Numeric left = evaluateArgument(args[1]);
			if (left.getType() == 2) {
				Complex result = newComplex();
				result.assign((Complex) left);
				return result;
			}
			if (left.getType() == 14) {
				FormulaList result = (FormulaList) left.copy();
				result.scale(Complex.ONE);
				return result;
			}
			reportError();
			return Undefined.VALUE;
		}

		Numeric left = evaluateArgument(args[0]);
		Numeric right = evaluateArgument(args[1]);

		if (left.getType() == 13 || right.getType() == 13) {
			FormulaString result = newString();

			// An empty side is written as three underscores, so an empty left and a right text "x"
			// give "___x".
			String a = "___";
			if (!left.isEmpty()) {
				a = left.getText();
			}

			String b = "___";
			if (!right.isEmpty()) {
				b = right.getText();
			}

			result.setText(a + b);
			return result;
		}

		if (left.getType() == 2 && right.getType() == 2) {
			Complex result = newComplex();
			result.setSum((Complex) left, (Complex) right);
			return result;
		}

		if (left.getType() == 14 && right.getType() == 14) {
			return FormulaList.sum((FormulaList) left,
					(FormulaList) right);
		}
		reportError();
		return Undefined.VALUE;
	}
}

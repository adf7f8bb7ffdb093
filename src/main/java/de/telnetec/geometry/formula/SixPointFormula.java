/*
 * Evaluates six point arguments and checks that each is a numeric vector. It returns the resolved
 * object that ProjectiveGeometry.fromSixPoints builds from them. Any other input is reported and
 * gives Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.ProjectiveGeometry;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class SixPointFormula extends Formula {

	public SixPointFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		Numeric num = evaluateArg(args[0]);
		Numeric num2 = evaluateArg(args[1]);
		Numeric num3 = evaluateArg(args[2]);
		Numeric num4 = evaluateArg(args[3]);
		Numeric num5 = evaluateArg(args[4]);
		Numeric num6 = evaluateArg(args[5]);
		Vec m1, m2, m3, m4, m5, m6;
		m1 = new Vec();
		m2 = new Vec();
		m3 = new Vec();
		m4 = new Vec();
		m5 = new Vec();
		m6 = new Vec();
		// All kind checks come before the vector checks, and || short-circuits, so no cast is ever
		// made on a value of another kind.
		if (num.getKind() != 14
				|| num2.getKind() != 14
				|| num3.getKind() != 14
				|| num4.getKind() != 14
				|| num5.getKind() != 14
				|| num6.getKind() != 14
				|| !((FormulaList) num).isNumericVector()
				|| !((FormulaList) num2).isNumericVector()
				|| !((FormulaList) num3).isNumericVector()
				|| !((FormulaList) num4).isNumericVector()
				|| !((FormulaList) num5).isNumericVector()
				|| !((FormulaList) num6).isNumericVector()) {
			reportUndefined();
			return Undefined.VALUE;
		}
		// fromSixPoints receives the points in the order 1,4,2,5,3,6, not in argument order. Keep
		// that order when editing, since reordering hands the points to it in different positions.
		m1.copyFrom(((FormulaList) num).toVec());
		m4.copyFrom(((FormulaList) num4).toVec());
		m2.copyFrom(((FormulaList) num2).toVec());
		m5.copyFrom(((FormulaList) num5).toVec());
		m3.copyFrom(((FormulaList) num3).toVec());
		m6.copyFrom(((FormulaList) num6).toVec());
		return ProjectiveGeometry.fromSixPoints(m1, m4, m2, m5, m3, m6)
						.resolve();
	}
}

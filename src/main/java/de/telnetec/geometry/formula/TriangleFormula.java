/*
 * Returns half the 3×3 determinant of three dehomogenized points, or Undefined after a report if
 * any input is not a numeric vector. For points with last coordinate 1, this is the signed area:
 * (0,0,1), (2,0,1), (0,3,1) give 6/2 = 3, and swapping two points flips the sign.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class TriangleFormula extends Formula {

	public TriangleFormula(FormulaContext kernel) {
		super(kernel);
	}

	/**
	 * Scratch vectors reused on every call.
	 */
	Vec a=new Vec(), b=new Vec(), c=new Vec();
	
	@Override
	public Numeric compute() {
		Numeric num = evaluateArg(args[0]);
		Numeric num2 = evaluateArg(args[1]);
		Numeric num3 = evaluateArg(args[2]);
		Complex d;
		if (num.getKind() != 14 || num2.getKind() != 14 || num3.getKind() != 14
				|| !((FormulaList) num).isNumericVector() || !((FormulaList) num2).isNumericVector()
				|| !((FormulaList) num3).isNumericVector()) {
			reportUndefined();
			return Undefined.VALUE;
		}
		d = newComplex();
		a.setFromFormula((FormulaList)num).dehomogenize();
        b.setFromFormula((FormulaList)num2).dehomogenize();
        c.setFromFormula((FormulaList)num3).dehomogenize();
        d.setDeterminant(a, b, c).divideBy(2);
		return d;
	}
}

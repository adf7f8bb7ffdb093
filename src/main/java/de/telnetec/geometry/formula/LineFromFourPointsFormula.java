/*
 * Builds a projective transformation from four points and installs it in the graphics state
 * together with a second matrix derived from it. The first point is returned. All four arguments
 * must be numeric vectors; otherwise the result is reported and is Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Matrix;
import de.telnetec.math.Numeric;
import de.telnetec.math.ProjectiveGeometry;
import de.telnetec.math.Undefined;

public class LineFromFourPointsFormula extends Formula {

	public LineFromFourPointsFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		Numeric num = evaluateArg(args[0]);
		Numeric num2 = evaluateArg(args[1]);
		Numeric num3 = evaluateArg(args[2]);
		Numeric num4 = evaluateArg(args[3]);
		if (num.getKind() != 14
				|| !((FormulaList) num).isNumericVector()
				|| num2.getKind() != 14
				|| !((FormulaList) num2).isNumericVector()
				|| num3.getKind() != 14
				|| !((FormulaList) num3).isNumericVector()
				|| num4.getKind() != 14
				|| !((FormulaList) num4).isNumericVector()) {
			reportUndefined();
			return Undefined.VALUE;
		}
		Matrix m = ProjectiveGeometry.matrixFromFourPoints(((FormulaList) num).toVec(),
				((FormulaList) num2).toVec(),
				((FormulaList) num3).toVec(),
				((FormulaList) num4).toVec());
		Matrix inv = new Matrix();
		// adjoint(m) equals det(m) times the inverse of m. Transposing it therefore gives the
		// inverse transpose of m up to scale, without dividing by the determinant.
		inv.set(m).adjoint().transpose();
		m.normalize();
		inv.normalize();
		kernel.getGraphicsState().setTransform(m, inv);
		return num;
	}

}

/*
 * Takes two vector lists and computes their meet with VectorGeometry.meet. It draws a line through
 * the normalized meet, in a direction made by turning a copy perpendicular and negating it. It
 * returns the first argument, not the meet. Input that is not two vectors reports an error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.math.Numeric;
import de.telnetec.math.VectorGeometry;

public class LineIntersectionFormula extends Formula {
	public LineIntersectionFormula(FormulaContext x) {
		super(x);
	}

	private Vec lineA = new Vec(), lineB = new Vec();

	@Override
	public Numeric compute() {
		Numeric left = evaluateArgument(args[0]);
		Numeric right = evaluateArgument(args[1]);

		if (left.getType() == 14
				&& ((FormulaList) left).isVector()
				&& right.getType() == 14
				&& ((FormulaList) right).isVector()) {

			Vec c = VectorGeometry.meet(((FormulaList) left).toVec(),
					((FormulaList) right).toVec());

			Vec delta = new Vec();
			// delta is copied from c before c is normalized, so both start from the raw meet.
			delta.copyFrom(c).perpendicular().negate();

			c.normalize();
			delta.normalize();

			context.getDrawing().drawLine(c, delta);
			return left;
		}
		reportError();
		return Undefined.VALUE;
	}
}

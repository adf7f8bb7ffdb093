/*
 * Copies a vector list into a Vec, passes it to VectorGeometry.normalizedPoint and returns that
 * result's content. An argument that is not a vector list reports an error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.math.VectorGeometry;

public class NormalizeFormula extends Formula {
	public NormalizeFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Numeric compute() {
		Numeric val = evaluateArgument(args[0]);
		Vec v3 = new Vec();
		if (val.getType() == 14) {
			if (((FormulaList) val).isVector()) {
				v3.setTo(((FormulaList) val).toVec());
				return VectorGeometry.normalizedPoint(v3).getContent();
			}
		}
		reportError();
		return Undefined.VALUE;
	}
}

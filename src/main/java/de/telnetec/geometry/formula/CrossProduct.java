/*
 * Computes the cross product of two vector arguments and returns it as a list with kind set to 1.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class CrossProduct extends Formula {
	public CrossProduct(FormulaContext c) {
		super(c);
	}

	Vec product = new Vec();

	@Override
	public Numeric compute() {
		if (args[0].isNull())
			return Undefined.VALUE;
		if (args[1].isNull())
			return Undefined.VALUE;

		Numeric a = evaluateVectorArg(args[0]);
		Numeric b = evaluateVectorArg(args[1]);
		if (a.isNull() || b.isNull()) {
			reportUndefined();
			return Undefined.VALUE;
		}

		Vec a1 = ((FormulaList) a).toVec();
		Vec b1 = ((FormulaList) b).toVec();
		// A failed evaluation is reported before Undefined is returned, while a list that toVec
		// cannot convert yields Undefined without a report.
		if (a1 == null || b1 == null)
			return Undefined.VALUE;

		// product is a single Vec per instance and is overwritten on each call.
		product.setCross(a1, b1);

		FormulaList res = product.asList();
		res.kind = 1;
		return res;
	}
}

/*
 * Combines two vector arguments through a cross-product chain with the z axis. Both arguments must
 * evaluate to lists (type code 14) that are not null. Their kind fields decide which one becomes
 * left and which becomes right. The result is written into the reused result3 field and converted
 * with toFormula.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

public class CrossProductFormula2 extends Formula {

	private static final Vec normalZ = new Vec(0.0, 0.0, 1.0);

	public CrossProductFormula2(FormulaContext c) {
		super(c);
	}

	/**
	 * Shared across calls, so each compute overwrites the previous result before converting it.
	 */
	Vec result3 = new Vec();

	@Override
	public Numeric compute() {
		Numeric firstValue = evaluateVectorArg(args[0]);
		Numeric secondValue = evaluateVectorArg(args[1]);

		if (firstValue.getType() != 14 || secondValue.getType() != 14)
			return Undefined.VALUE;
		FormulaList lh = (FormulaList)firstValue;
		FormulaList lh2 = (FormulaList)secondValue;

		if (lh.isNull() || lh2.isNull()) {
			reportError();
			return Undefined.VALUE;
		}
		int firstKind = lh.kind;
		int secondKind = lh2.kind;
		Vec left = null;
		Vec right = null;
		
		// Kind 1 always goes left, kind 2 always goes right, and kind 0 fills the remaining side.
		// For example, kinds (2,0) give left = second and right = first, while two kind-0 lists
		// keep argument order.
		if (firstKind == 1 && secondKind == 2) {
			left = lh.toVec();
			right = lh2.toVec();
		}

		if (firstKind == 2 && secondKind == 1) {
			left = lh2.toVec();
			right = lh.toVec();
		}

		if (firstKind == 1 && secondKind == 0) {
			left = lh.toVec();
			right = lh2.toVec();
		}

		if (firstKind == 2 && secondKind == 0) {
			left = lh2.toVec();
			right = lh.toVec();
		}

		if (firstKind == 0 && secondKind == 2) {
			left = lh.toVec();
			right = lh2.toVec();
		}

		if (firstKind == 0 && secondKind == 1) {
			left = lh2.toVec();
			right = lh.toVec();
		}
		
		if (firstKind == 0 && secondKind == 0) {
			left = lh.toVec();
			right = lh2.toVec();
		}
		

		// Equal kinds 1/1 or 2/2, or any other kind value, match no case and yield Undefined.
		if (left == null || right == null) {
			return Undefined.VALUE;
		}

		// Crosses right with the z axis, crosses that with left, then passes both operands' flag
		// bits OR-ed together to invertChecked.
		result3
			.setCross(right, normalZ)
			.crossWith(left)
			.invertChecked(left.flag | right.flag);
		
		result3.mode = 2;

		return result3.toFormula();
	}

}

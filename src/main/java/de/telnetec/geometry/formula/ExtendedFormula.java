package de.telnetec.geometry.formula;

import de.telnetec.math.Tuple;
import de.telnetec.math.TupleMath;

/**
 * Visibility changes are ignored.
 */
public class ExtendedFormula extends BinaryOpFormula implements FormulaListener{
	@Override
	public void onVisibilityChanged(boolean isNowVisible) {
	}

	public ExtendedFormula(FormulaContext owner) {
		super(owner);
	}

	/**
	 * Two vectors are merged by TupleMath.combine.
	 */
	@Override
	protected Tuple combineVectors(Tuple lhsVec, Tuple rhsVec) {
		return TupleMath.combine(lhsVec, rhsVec);
	}
	
}

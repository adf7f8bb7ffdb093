/*
 * Supplies the vector case of a binary operation to BinaryOpFormula and ignores visibility
 * changes.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.VectorValue;
import de.telnetec.math.Arithmetic;

public class ExtendedFormula extends BinaryOpFormula implements FormulaListener{
	/**
	 * Visibility changes need no handling here, so this listener method is empty.
	 */
	@Override
	public void onVisibilityChanged(boolean isNowVisible) {
	}

	public ExtendedFormula(FormulaContext owner) {
		super(owner);
	}

	/**
	 * Two vectors are multiplied by Arithmetic.multiply.
	 */
	@Override
	protected VectorValue combineVectors(VectorValue lhsVec, VectorValue rhsVec) {
		return Arithmetic.multiply(lhsVec, rhsVec);
	}
	
}

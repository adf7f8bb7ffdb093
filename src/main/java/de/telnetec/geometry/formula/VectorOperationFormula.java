package de.telnetec.geometry.formula;

import de.telnetec.math.VectorOps;
import de.telnetec.math.VectorValue;

/**
 * Combines two source vectors with VectorOps.combine.
 */
public class VectorOperationFormula extends AbstractSourceFormula {

	public VectorOperationFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	protected VectorValue combineVectors(VectorValue a, VectorValue b) {
		return VectorOps.combine(a, b);
	}

	/**
	 * Visibility changes have no effect on this formula.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
}
}

/*
 * Plugs Arithmetic.multiply into AbstractSourceFormula as the step combining its two vectors.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.VectorValue;

/**
 * Multiplies two source vectors with Arithmetic.multiply.
 */
public class VectorOperationFormula extends AbstractSourceFormula {

	public VectorOperationFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	protected VectorValue combineVectors(VectorValue a, VectorValue b) {
		return Arithmetic.multiply(a, b);
	}

	/**
	 * Left empty, so visibility changes cause no work here.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
}
}

/*
 * Binary operation whose combine step passes both vector values to Arithmetic.cross. The rest of
 * the evaluation is left to BinaryOperation.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.VectorValue;

public class CrossProductFormula extends BinaryOperation {
	public CrossProductFormula(FormulaContext x) {
		super(x);
	}

	@Override
	protected VectorValue combine(VectorValue u, VectorValue v) {
		return Arithmetic.cross(u, v);
	}
}

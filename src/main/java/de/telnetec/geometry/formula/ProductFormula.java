/*
 * Folds a list by multiplying vector values pairwise with Arithmetic.multiply, left to right; the
 * other hooks keep their Undefined defaults.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.VectorValue;
import de.telnetec.math.Arithmetic;

public class ProductFormula extends ListFoldFormula {

	public ProductFormula(FormulaContext c) {
		super(c);
	}

	
	@Override
	protected VectorValue combineVectors(VectorValue left, VectorValue right) {
		return Arithmetic.multiply(left, right);
	}


}

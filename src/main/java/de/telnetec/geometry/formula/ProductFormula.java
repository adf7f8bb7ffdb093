package de.telnetec.geometry.formula;

import de.telnetec.math.Vector;
import de.telnetec.math.VectorMath;

public class ProductFormula extends ListFoldFormula {

	public ProductFormula(FormulaContext c) {
		super(c);
	}

	
	/**
	 * Only vectors are multiplied. Booleans and strings fall back to the base hooks, which return
	 * NullValue.
	 */
	@Override
	protected Vector combineVectors(Vector left, Vector right) {
		return VectorMath.multiply(left, right);
	}


}

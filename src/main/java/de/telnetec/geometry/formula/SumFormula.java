/*
 * Folds a list by adding vector values with Arithmetic.add and joining string values (type code
 * 13) in list order.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.VectorValue;
import de.telnetec.math.Arithmetic;

public class SumFormula extends ListFoldFormula {
	
	public SumFormula(FormulaContext c) {
		super(c);
	}

	@Override
	protected VectorValue combineVectors(VectorValue left, VectorValue right) {
		return Arithmetic.add(left, right);
	}

	@Override
	protected Numeric combineRanges(FormulaString left, FormulaString right) {
		// The left string is extended in place and returned, so the elements "a", "b", "c" end as
		// "abc" in the running result.
		left.stringValue = left.stringValue + right.stringValue;
		return left;
	}
	
	
}

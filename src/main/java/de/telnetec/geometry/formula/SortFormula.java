/*
 * Unwraps its argument with getContent. If it is a list, the items are added to a new list, which
 * is sorted with ExpressionUtil.comparator and returned. Other values report an error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import java.util.Collections;

public class SortFormula extends Formula {
	public SortFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Numeric compute() {
		Numeric right = args[0].evaluate();
		right = right.getContent();

		if (right.getType() == 14) {
			FormulaList result = newList();
			result.addAll((FormulaList) right);
			Collections.sort(result.getItems(), ExpressionUtil.comparator);
			return result;
		}
		reportError();
		return Undefined.VALUE;
	}
}

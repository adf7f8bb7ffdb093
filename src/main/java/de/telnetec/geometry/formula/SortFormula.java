package de.telnetec.geometry.formula;

import de.telnetec.math.EmptyValue;
import de.telnetec.math.Value;

import java.util.Collections;

public class SortFormula extends Formula {
	public SortFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Value evaluate() {
		Value right = args[0].evaluate();
		// getContent is taken before the type check.
		right = right.getContent();

		if (right.getType() == 14) {
			FormulaList result = newList();
			result.addAll((FormulaList) right);
			Collections.sort(result, ValueComparators.DEFAULT);
			return result;
		}
		reportError();
		return EmptyValue.INSTANCE;
	}
}

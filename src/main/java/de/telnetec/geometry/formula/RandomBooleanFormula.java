/*
 * Returns a new boolean drawn at random from the shared ExpressionUtil.random generator each time
 * it is evaluated.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class RandomBooleanFormula extends Formula {

	public RandomBooleanFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		BooleanValue res=newBoolean();
		res.value=ExpressionUtil.random.nextBoolean();
		return res;
	}

}

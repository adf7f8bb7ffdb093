/*
 * Logical AND formula: test yields true only when both already evaluated boolean values are true.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;

public class AndFormula extends BooleanFormula {

	public AndFormula(FormulaContext context) {
		super(context);
	}

	boolean test(BooleanValue boolVal1, BooleanValue boolVal2) {
		return boolVal1.booleanValue() & boolVal2.booleanValue();		
	}

}

/*
 * Boolean formula that is true when either operand is true; the non-short-circuit `|` evaluates
 * both operands.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;

public class BooleanOrOperator extends BooleanFormula {

	public BooleanOrOperator(FormulaContext c) {
		super(c);
	}

	@Override
	boolean test(BooleanValue a, BooleanValue b) {
		return a.isTrue() | b.isTrue();
	}
}

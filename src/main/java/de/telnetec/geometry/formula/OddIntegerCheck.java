/*
 * Sets the result true only for real type-2 values where (re-1)/2 is whole: 3 gives 1, so true,
 * and 4 gives 1.5, so false.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

public class OddIntegerCheck extends BooleanResultFormula {

	public OddIntegerCheck(FormulaContext c) {
		super(c);
	}

	@Override
	void apply(BooleanValue r, Numeric n) {
		if (n.getType() == 2) {
			Complex c = (Complex) n;
			r.value = c.isReal() && Math.floor((c.re - 1) / 2) == (c.re - 1) / 2;
		} else
			r.value = false;
	}
}

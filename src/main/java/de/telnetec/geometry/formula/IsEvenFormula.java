/*
 * Tests whether a value is an even real number and writes the answer into the BooleanValue
 * supplied by BooleanResultFormula.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

public class IsEvenFormula extends BooleanResultFormula {
	
	public IsEvenFormula(FormulaContext c) {
		super(c);
	}

	
	@Override
	void apply(BooleanValue bol, Numeric n) {
		if (n.getType() == 2) {
			Complex cx = (Complex)n;
			// Even means re/2 has no fraction: 4 gives 2.0, which equals its floor, so true; 3
			// gives 1.5 against 1.0, so false; non-integers and non-real values are false.
			bol.value = cx.isReal() && Math.floor(cx.re / 2) == cx.re / 2.0;
		} else {
			bol.value = false;
		}
	}


}

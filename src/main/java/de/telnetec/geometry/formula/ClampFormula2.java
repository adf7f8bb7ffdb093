/*
 * Clamps the real part of a complex argument into the range 0 to 1. The result is the third entry
 * of a three-element list whose first two entries are zero.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ClampFormula2 extends Formula {

	public ClampFormula2(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		Numeric num = args[0].compute();
		if (num.getKind()!=2) {
			reportUndefined();
			return Undefined.VALUE;
		}
		FormulaList d = new FormulaList();
		d.add(new Complex(0));d.add(new Complex(0));
		// The imaginary part is dropped; re 1.7 gives 1, re -0.3 gives 0 and 0.4 stays 0.4.
		d.add(new Complex(Math.max(0, Math.min(1, ((Complex)num).re)), 0));
		return d;
	}
}

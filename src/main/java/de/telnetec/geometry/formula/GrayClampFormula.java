/*
 * Turns a number into a three-entry list repeating its real part clamped to [0, 1], dropping any
 * imaginary part.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class GrayClampFormula extends Formula {

	public GrayClampFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		if (args[0].isUndefined()) return Undefined.VALUE;
		Numeric r = args[0].compute();
		if (r.getType() == 2) {
			FormulaList fl = new FormulaList();
                        // Example: re 1.7 gives [1, 1, 1], -0.2 gives [0, 0, 0], and 0.4 gives
                        // three 0.4 entries.
                        fl.add(new Complex(Math.max(0.0,Math.min(1.0,((Complex)r).re)),0));
                        fl.add(new Complex(Math.max(0.0,Math.min(1.0,((Complex)r).re)),0));
                        fl.add(new Complex(Math.max(0.0,Math.min(1.0,((Complex)r).re)),0));
                        return fl;

		}
		reportUndefined();
		return Undefined.VALUE;
	}
}

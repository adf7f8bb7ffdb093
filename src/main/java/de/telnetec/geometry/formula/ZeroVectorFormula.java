/*
 * Builds a list of n zero entries, n being the argument's real value truncated to an int.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ZeroVectorFormula extends Formula {

	public ZeroVectorFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		Numeric r = args[0].compute();
		if (r.getType() == 2) {
			FormulaList fl = newListResult();
			int min = 1;
			int max = (int)((Complex)r).realValue();
			// Example: 3.9 gives three zeros; 0.5 truncates to 0 and returns Undefined without
			// reporting.
			if (max < min) return Undefined.VALUE;
			for (int i = min; i <= max; i++)
				fl.add(new Complex(0));
			return fl;
		}
		reportUndefined();
		return Undefined.VALUE;
	}	
}

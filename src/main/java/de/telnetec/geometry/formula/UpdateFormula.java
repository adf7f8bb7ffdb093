/*
 * Refreshes the context's drawing and always returns Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class UpdateFormula extends Formula {
	public UpdateFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Numeric compute() {
		context.getDrawing().refresh();
		return Undefined.VALUE;
	}
}

/*
 * Sets the launcher's animation driver state to 1 each time it is evaluated, and always returns
 * Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class StepUndoFormula extends Formula {

	public StepUndoFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		kernel.getLauncher().animationsDriver.state.setValue(1);
		return Undefined.VALUE;
	}
}

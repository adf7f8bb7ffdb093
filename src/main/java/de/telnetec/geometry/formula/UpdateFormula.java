package de.telnetec.geometry.formula;

import de.telnetec.math.EmptyValue;
import de.telnetec.math.Value;

public class UpdateFormula extends Formula {
	public UpdateFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Value evaluate() {
		// Refreshes the drawing and returns an empty value.
		context.getDrawing().refresh();
		return EmptyValue.INSTANCE;
	}
}

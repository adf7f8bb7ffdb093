package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class UpdateAllFormula extends Formula {
	public UpdateAllFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Numeric compute() {
		for(FormulaScript t : args) {
			// Only arguments of type 8 are updated, and they are cast to VariableNode.
			if (t.getType() == 8) {
				((VariableNode) t).update();
			}
		}
		return Undefined.VALUE;
	}

	@Override
	public String toSource() {
		return ".....";
	}
}

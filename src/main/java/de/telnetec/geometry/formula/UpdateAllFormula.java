package de.telnetec.geometry.formula;

import de.telnetec.math.EmptyValue;
import de.telnetec.math.Value;

public class UpdateAllFormula extends Formula {
	public UpdateAllFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Value evaluate() {
		for(FormulaScript t : args) {
			// Only arguments of type 8 are updated, and they are cast to VariableFormula.
			if (t.getType() == 8) {
				((VariableFormula) t).update();
			}
		}
		return EmptyValue.INSTANCE;
	}

	@Override
	public String toSource() {
		return ".....";
	}
}

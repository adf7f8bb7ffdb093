package de.telnetec.geometry.formula;

import de.telnetec.math.EmptyValue;
import de.telnetec.math.Value;

public class LoadDirectoryFormula extends Formula {
	public LoadDirectoryFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Value evaluate() {
		Value val = args[0].evaluate();
		// A trailing "/" is appended when missing, so "data" is stored as "data/".
		if (val.getType() == 13) {
			String dirname = ((FormulaString) val).text;
			if (!dirname.endsWith("/")) {
				dirname += "/";
			}
			// The new directory is written straight into the text of the loaddirectory variable.
			FormulaString fs = (FormulaString) ((VariableFormula) context.variables
					.lookup("loaddirectory")).evaluate();
			fs.text = dirname;
		} else {
			reportError();
		}
		return EmptyValue.INSTANCE;
	}
}

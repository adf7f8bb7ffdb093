/*
 * Sets the text of the loaddirectory variable to its string argument, adding a trailing slash when
 * missing; "maps" becomes "maps/". Other types report an error. The result is always Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class LoadDirectoryFormula extends Formula {
	public LoadDirectoryFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Numeric compute() {
		Numeric val = args[0].evaluate();
		if (val.getType() == 13) {
			String dirname = ((FormulaString) val).stringValue;
			if (!dirname.endsWith("/")) {
				dirname += "/";
			}
			FormulaString fs = (FormulaString) ((VariableNode) context.variables
					.lookup("loaddirectory")).evaluate();
			fs.stringValue = dirname;
		} else {
			reportError();
		}
		return Undefined.VALUE;
	}
}

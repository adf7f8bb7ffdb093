/*
 * Reports a list's size and current position as a two-element list [size, position]; a non-list
 * argument causes a type error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ListInfoFormula extends Formula {

	public ListInfoFormula(FormulaContext context) {
		super(context);
	}

	public Numeric compute() {
		if (args[0].isUndefined()) return Undefined.VALUE;
		Numeric ls = args[0].evaluate().resolve();

		if (ls.getType() == 14) {
			FormulaList l = (FormulaList) ls;

			markDirty();
			
			int cpos = l.currentPosition();
			// A position of -1 yields Undefined instead of the info list; markDirty has already
			// been called by this point.
			if (cpos == -1) return Undefined.VALUE;
			
			FormulaList info = new FormulaList();
			info.add(new Complex(l.size()));
			info.add(new Complex(cpos));
			
			return info;
		}
		else {
			typeError();
			return Undefined.VALUE;
		}
	}
}

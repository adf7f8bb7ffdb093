/*
 * Builds a new list by evaluating the second argument once for each element of the first, with the
 * iteration variable bound to that element.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.MathObject;
import de.telnetec.math.Undefined;

public class MapFormula extends Formula {
	public MapFormula(FormulaContext context) {
		super(context);
	}

	public MathObject evaluate() {
		MathObject ls = args[0].evaluate().resolve();

		if (ls.getType() == 14) {
			FormulaList l = (FormulaList) ls;

			FormulaList r = listResult();

			// Saving here and restoring after the loop keeps any outer binding of the iteration
			// variable; an interruption ends the loop early and returns the partial list.
			env.variables.iterVar.save();
			
			for (int i = 0; i < l.size() && !isInterrupted(); i++) {
				MathObject val = (MathObject) l.get(i);
				
				env.variables.iterVar.set(val);

				MathObject res = args[1].evaluate().copy();

				r.add(res);
			}
			
			env.variables.iterVar.restore();
			
			return r;
		}
		else {
			typeError();
			return Undefined.INSTANCE;
		}
	}
}

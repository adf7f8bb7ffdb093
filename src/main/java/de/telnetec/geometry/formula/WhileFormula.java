/*
 * Repeats the body while the condition holds and no abort is requested, returning the last body
 * value, or Undefined if the body never ran.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class WhileFormula extends Formula {
	public WhileFormula(FormulaContext owner) {
		super(owner);
	}

	@Override
	public Numeric compute() {
		
		Numeric arg1 = args[0].compute();
		Numeric val = Undefined.VALUE;
		// The condition is re-evaluated after each body run, and isAborted is the only exit when
		// it stays true.
		while(arg1.isTrue() && !isAborted()){
			val = args[1].compute();
			arg1 = args[0].compute();
		}
		return val;
	}
}

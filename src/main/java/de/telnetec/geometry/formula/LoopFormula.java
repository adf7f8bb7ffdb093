/*
 * Evaluates the body once for each entry of the first operand's list, binding the entry to the
 * scope's hash placeholder. It returns the last body result, or undefined for an empty list.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class LoopFormula extends Formula {
	public LoopFormula(FormulaContext c) {
		super(c);
	}

	FormulaScript loopState;
	Numeric s;
	FormulaScript f2;

	/**
	 * Reads the fields that initLoop sets, so it must run after initLoop: the first operand must
	 * have become a list, and the placeholder must have type code 8.
	 */
	boolean isLoopable() {
		return
			s.getType() == 14 &&
			loopState.getType() == 8;
	}

	/* do evaluation state before creating scope */
	void initLoop() {
		s = args[0].compute().asList();
		f2 = args[1];
		loopState = context.scope.hashPlaceholder;
	}

	@Override
	public Numeric compute() {

		if (args[0].isNull() ||
			args[1].isNull())
			return Undefined.VALUE;

		initLoop();

		if (!isLoopable()) {
			typeError();
			return Undefined.VALUE;
		} 

		// The placeholder is pushed before the first iteration and popped after the last,
		// bracketing the assignments made for each entry.
		FormulaList l = (FormulaList)s;

		((VariableNode)loopState).push();
		Numeric result = de.telnetec.math.Undefined.VALUE;
		// An interruption ends the loop early, and the result of the last completed iteration is
		// returned.
		for (int i = 0; i < l.size() && !isInterrupted(); i++) {
			Object h = l.get(i);
			Numeric val= (Numeric)h;
			((VariableNode)loopState).assignCopy(val);
			result = f2.compute();
		}
		((VariableNode)loopState).pop();

		return result;
	}
}

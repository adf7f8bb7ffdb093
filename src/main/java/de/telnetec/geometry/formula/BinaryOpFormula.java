/*
 * Evaluates a two-argument operation. If the first argument gives a list (type code 14), the
 * inherited fold runs over it with the second argument as the per-element expression. If both
 * arguments give type code 2, the operator is applied once. Any other case falls back to the
 * inherited compute.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public abstract class BinaryOpFormula extends ListFoldFormula implements FormulaListener {

	protected BinaryOpFormula(FormulaContext c) {
		super(c);
	}

	
	@Override
	void prepareOperands() {
		// save the operands
		operands = args[0].compute().resolve();		
		// Unlike the base version, the second argument becomes the expression that is evaluated
		// for each element bound to the placeholder.
		mode = args[1];
		context2 = context.namespace.hashPlaceholder;
	}
	
 
	@Override
	public Numeric compute() {
		if (args[0].isNull() || args[1].isNull()) {
			return Undefined.VALUE;
		}
		
		Numeric p1 = evaluate(args[0]);

		if (p1.getType() == 14) {
			prepareOperands();
			return super.evaluateWith(p1);
		} else {
			Numeric p2 = evaluate(args[1]);

			if (p1.getType() == 2 && p2.getType() == 2) {
				return (Numeric)applyOperator(p1, p2);
			} else {
				return super.compute();
			}
		}
	}

}

/*
 * Needs all three arguments; if any is empty it returns Undefined. prepareOperands evaluates only
 * the first argument, as operands. The third goes to mode and the second to context2, both
 * unevaluated, for the compute of AbstractSourceFormula.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec2;

import java.util.Vector;

public class ConditionalFormula extends AbstractSourceFormula {

	public ConditionalFormula(FormulaContext x) {
		super(x);
	}

	Vec2 tempVec = new Vec2();
	Complex tempComplex = new Complex();

	@Override
	void prepareOperands() {
		operands = args[0].evaluate();
		mode = args[2];
		context2 = args[1];
	}

	@Override
	public Numeric compute() {
		if (args[0].isEmpty() || args[1].isEmpty() || args[2].isEmpty()) {
			return Undefined.VALUE;
		}
		return super.compute();
	}

	@Override
	public Vector filterVector(Vector vars) {
		super.filterVector(vars);
		// A plain variable in the second argument is removed from the vector after the superclass
		// has filled it.
		if (args[1] instanceof VariableNode) {
			vars.remove(args[1]);
		}
		return vars;
	}
}

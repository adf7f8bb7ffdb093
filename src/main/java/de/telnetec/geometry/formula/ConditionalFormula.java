package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.EmptyValue;
import de.telnetec.math.Value;
import de.telnetec.math.Vec2;

import java.util.Vector;

/**
 * Needs all three arguments; if any is empty the whole expression yields an empty value without
 * evaluating.
 */
public class ConditionalFormula extends CompoundFormula {

	public ConditionalFormula(FormulaContext x) {
		super(x);
	}

	Vec2 tempVec = new Vec2();
	Complex tempComplex = new Complex();

	/**
	 * args[0] is evaluated once per run as the source; args[1] names the variable and args[2] is
	 * the body.
	 */
	@Override
	void prepare() {
		source = args[0].evaluate();
		body = args[2];
		variable = args[1];
	}

	@Override
	public Value evaluate() {
		if (args[0].isEmpty() || args[1].isEmpty() || args[2].isEmpty()) {
			return EmptyValue.INSTANCE;
		}
		return super.evaluate();
	}

	@Override
	public Vector collectVariables(Vector vars) {
		super.collectVariables(vars);
		// The bound variable is local to the construct, so it is removed from the collected free
		// variables.
		if (args[1] instanceof VariableFormula) {
			vars.remove(args[1]);
		}
		return vars;
	}
}

package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import java.util.ArrayList;
import java.util.Vector;

public class AssignFormula extends Formula {

	public AssignFormula(FormulaContext c) {
		super(c);
	}

	@Override
	public Numeric compute() {
		// left-hand side is a function call: define the function
		if (args[0].getType() == 9) {
			FunctionCall fc = (FunctionCall)args[0];
			FormulaScript formula = args[1];
			fc.getFunction().setBody(formula);
			// A non-empty body gets the call's argument nodes as its parameters. An empty body
			// removes the function by name.
			if (!formula.isNull()) {
				Vector v = fc.getArgumentNodes();
				ArrayList ar = new ArrayList(v.size());
				for (FormulaScript en : (Vector<FormulaScript>) v) {
					ar.add(en);
				}
				fc.getFunction().setParameterValues(new Vector(ar));
			} else {
				String name = fc.getFunction().getName();
				context.namespace.removeFunction(name);
			}
		}

		// Always returns NullValue; defining a function happens only as a side effect.
		return Undefined.VALUE;
	}
	
	
	@Override
	public Vector filterVector(Vector nodes) {
		if (args[0].isNull() || args[1].isNull())
			return nodes;

		FormulaScript formula = args[1];
		
		// The assigned variable is bound by this assignment, so it is not a free variable.
		if (args[0] instanceof VariableNode) {
			nodes.remove(args[0]);
		}
		
		if (args[0].getType() == 9
				&& formula instanceof FormulaScript) {
			Vector nodes2 = new Vector();
			args[1].filterVector(nodes2);
			FunctionCall fc = (FunctionCall)args[0];
			Vector aargs = fc.getArgumentNodes();
			// the function's own parameters are not free variables
			nodes2.removeAll(aargs);
			// Each remaining node is added only once, so nodes gains no duplicates.
			for (Numeric numeric : (Vector<Numeric>)nodes2) {
				if (!nodes.contains(numeric))
					nodes.add(numeric);
			}
		}

		return nodes;
	}
	
	
	@Override
	public String toFormulaString() {
		return ".....";
	}

}

/*
 * Approximates the derivative of the first argument with respect to the hash placeholder, at the
 * point given by the second argument. It uses a central difference with step EPS. The placeholder
 * is pushed, bound in turn to x-eps and x+eps while the first argument is evaluated, and popped
 * again before returning.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class NumericDerivativeFormula extends Formula {

	public NumericDerivativeFormula(FormulaContext kernel) {
		super(kernel);
	}

	/**
	 * Set by prepare on each compute; target is the placeholder variable that is varied.
	 */
	FormulaScript first, second, target;
	
	void prepare() {
		first=args[0];
		second=args[1];
		target=kernel.scope.hashPlaceholder;
	}

	Complex delta=new Complex(),temp=new Complex(),tmr=new Complex(),spare=new Complex();
	Complex epsilon=new Complex(0.0001);
	
	@Override
	public Numeric compute() {	
		if (args[0].isNull() || args[1].isNull())
			return Undefined.VALUE;
		prepare();
		// Reset to the default step on every call, so an EPS parameter affects only calls where it
		// is present and of kind 2.
		epsilon.set(0.0001);
		applyEpsilon();
		Complex sum=newComplex();
		
		((VariableNode)target).push();
		// Every early return pops the placeholder, so each push is matched by a pop.
		if (second.compute().isUndefined()) {
				((VariableNode)target).pop();
				return Undefined.VALUE;
		}
		delta.copyFrom((Complex) second.compute());
		delta.subtract(epsilon);
		((VariableNode)target).assignCopy(delta);
		Numeric lower = first.compute();
		if (lower.getKind() != 2) {
				((VariableNode)target).pop();
				return Undefined.VALUE;
		} else
			tmr.copyFrom((Complex) lower);
		delta.copyFrom((Complex) second.compute());
		delta.add(epsilon);
		((VariableNode)target).assignCopy(delta);
		// For f(x)=x² at x=3 with eps 0.0001, lower is 8.9994 and upper is 9.0006. That gives
		// (0.0012/0.0001)·0.5 = 6.
		Numeric upper = first.compute();
		if (upper.getKind() != 2) {
			((VariableNode)target).pop();
			return Undefined.VALUE;
		} else
			sum.copyFrom((Complex) upper);
		
		// central difference: (f(x+eps) - f(x-eps)) / (2 eps)
		sum.subtract(tmr).divide(epsilon).scale(.5);
		kernel.scope.hashPlaceholder.pop();
		return sum;
	}

	/**
	 * Only a child named EPS whose value is of kind 2 replaces the step; other parameters are
	 * ignored.
	 */
	private void applyEpsilon() {
		for (int i=0;i<getChildren().size();i++) {
			ParamFormula pf=(ParamFormula)getChildren().get(i);
			String name = pf.getName();
			Numeric num = pf.args[0].compute();
			if ("EPS".equals(name)) {
				if (num.getKind()==2)
					this.epsilon.copyFrom((Complex)num);
			}
		}
	}
}

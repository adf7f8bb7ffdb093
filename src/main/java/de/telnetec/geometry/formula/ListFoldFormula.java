/*
 * Folds a list argument into one value. prepareOperands evaluates the first argument into
 * operands, and evaluateList then takes each element through getOperand and merges it into a
 * running result. The merge uses one of three hooks, chosen by the types of the pair, and each
 * hook returns Undefined unless a subclass overrides it. When mode is not null, each element is
 * bound to the placeholder variable in context2 and mode is evaluated for it. prepareOperands must
 * run before evaluateList, because the loop reads the fields it sets.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.VectorValue;

public abstract class ListFoldFormula extends Formula {

	
	/**
	 * These fields are set by prepareOperands and read during the fold: the evaluated list, the
	 * per-element expression, and the loop variable node.
	 */
	Numeric operands;
	FormulaScript mode;
	FormulaScript context2;
	
	protected VectorValue combineVectors(VectorValue left, VectorValue right) {
		return Undefined.VALUE;
	}

	
	protected Numeric combineMatrices(BooleanValue left, BooleanValue right) {
		return Undefined.VALUE;
	}

	
	protected Numeric combineRanges(FormulaString left, FormulaString right) {
		return Undefined.VALUE;
	}
	
	
	protected ListFoldFormula(FormulaContext c) {
		super(c);
	}

	/**
	 * Combines two single operands with the same hook as the fold.
	 */
	Object applyOperator(Numeric left, Numeric right) {
		return combineVectors((VectorValue) left, (VectorValue) right);
	}

	
	void prepareOperands() {
		// save the operands
		operands = args[0].compute().resolve();
		mode = Undefined.VALUE;
		// context2 is reset to the namespace placeholder on every preparation, so each fold starts
		// from that node.
		context2 = context.namespace.hashPlaceholder;
	}
	

	public Numeric getOperand(int n) {
		Numeric element, result;

		FormulaList oprs = (FormulaList)operands;

		// Without an expression, the element itself is the operand. With one, the element is
		// assigned into the loop variable and mode's value is used instead: with mode x*x and
		// element 3, the operand is 9.
		if (mode.isNull()) {
			element = (Numeric) oprs.get(n);
			result = element;
		} else {
			element = (Numeric) oprs.get(n);
	
			// bind the element to the loop variable and evaluate the expression for it
			VariableNode cx = (VariableNode)context2;
			cx.assignCopy(element);

			result = mode.compute();
		}
		return FormulaScript.unwrapPoint(result);
	}
	
	
	/**
	 * The argument is ignored and the fold reads the operands field, so prepareOperands must have
	 * run first.
	 */
	public Numeric evaluateWith(Numeric operand) {
		return evaluateList();
	}

	
	@Override
	public Numeric compute() {
		
		if (args[0].isNull() || isInvalid()) {
			return Undefined.VALUE;
		}
		
		prepareOperands();
		return evaluateList();
	}
		
	
	private Numeric evaluateList() {
		// Only type code 14 is folded, because the value is cast to FormulaList below.
		if (operands.getType() != 14) {
			reportError();
			return Undefined.VALUE;
		}

		// getOperand casts the placeholder to VariableNode, so any other non-null node is replaced
		// by the namespace placeholder and an error is reported.
		if (!context2.isNull() && !(context2 instanceof VariableNode)) {
			context2 = context.namespace.hashPlaceholder;
			reportError();
		}
		
		// This push and the pop after the loop bracket the per-element assignments, so the two
		// must stay paired.
		if (!mode.isNull()) {
			((VariableNode)context2).push();
		}

		FormulaList oprs = (FormulaList)operands;

		Numeric result = Undefined.VALUE;
		
		// The first element, through copy(), seeds the result; an empty list or a null first
		// element leaves the result as Undefined.
		if (oprs.size() > 0) {			
			Numeric element1 = getOperand(0);
			if (!element1.isNull()) {
				result = element1.copy();
			}
		}
		// A pair whose types match no hook is skipped and the result is unchanged: a vector
		// followed by a type 1 value keeps the vector.
		for (int i = 1; i < oprs.size(); i++) {
			Numeric element = getOperand(i);
			if (element.isVector() && result.isVector()) {
				result = (Numeric) combineVectors((VectorValue) result, (VectorValue) element);
			} else if (element.getType() == 1 && result.getType() == 1) {
				result = combineMatrices((BooleanValue)result, (BooleanValue)element);				
			} else if (element.getType() == 13 && result.getType() == 13) {
				result = combineRanges((FormulaString)result, (FormulaString)element);				
			}
		}
		
		if (!mode.isNull()) {
			((VariableNode)context2).pop();
		}	
				
		return result;
	}

}

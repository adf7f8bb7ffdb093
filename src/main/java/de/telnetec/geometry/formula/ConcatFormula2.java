/*
 * Appends one value to a list. The first argument must evaluate to a list (type code 14); its
 * elements are added to a new list and the second argument's value is added last. The infix and
 * prefix string forms leave out missing operands.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ConcatFormula2 extends Formula {

	public ConcatFormula2(FormulaContext c) {
		super(c);
	}

	@Override
	public Numeric compute() {
		if (args[0].isNull())
			return Undefined.VALUE;
		// With no second argument, the first argument's value is returned without the list check.
		if (args[1].isNull())
			return args[0].compute();
			
		Numeric list = args[0].compute().resolve();
		Numeric p1 = args[1].compute();

		if (list.getType() != 14) {
			reportError();
			return Undefined.VALUE;
		}
		FormulaList result = newList();

		FormulaList fh = (FormulaList)list;
		for (int i = 0; i < fh.size(); i++) {
			result.add((Numeric) fh.get(i));
		}
		result.add(p1);
		
		return result;
	}
				
	
	@Override
	public String argsToString() {
		// A missing argument drops the parentheses and comma: with only a present the result is
		// a's string alone, while with both it is (a,b).
		if (args[0].isNull() && args[1].isNull())
			return "";
		if (args[0].isNull())
			return args[1].toFormulaString();
		if (args[1].isNull())
			return args[0].toFormulaString();
		return "(" + args[0].toFormulaString() + "," + args[1].toFormulaString()	+ ")";
	}
	
		
	
	@Override
	public String toFormulaString() {
		// In infix form the label sits between the operands, as in a, label, b. Otherwise the
		// label is put in front of the argument string.
		if (infix) {
			if (args[0].isNull() && args[1].isNull())
				return "";
			if (args[0].isNull())
				return args[1].toFormulaString();
			if (args[1].isNull())
				return args[0].toFormulaString();
			return args[0].toFormulaString() + getLabel() + args[1].toFormulaString();
		} else {
			return getLabel() + argsToString();
		}
	}
	
}

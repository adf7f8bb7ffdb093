/*
 * A sequencing operator over two optional parts. compute evaluates the first part and returns the
 * second. The string methods print the pair either prefix style, with the label and parentheses,
 * or infix, with the label between the parts. When one part is missing, compute and argsToString
 * fall back to the part that is present.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

/**
 * Evaluates both parts and yields the second one, or the only one given.
 */
public class PairFormula extends Formula {

	public PairFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		if (args[0].isNull() && args[1].isNull())
			return Undefined.VALUE;
		if (! args[0].isNull() && args[1].isNull())
			return  args[0].compute() ;
		// Reached with both parts present; the first is evaluated only for its effects, and its
		// result is dropped.
		if (! args[0].isNull() && ! args[1].isNull())
			args[0].compute();
		
		if (! args[1].isNull())
			return  args[1].compute() ;
		
		return Undefined.VALUE;
	}
	
	@Override
	public String argsToString() {
		if (args[0].isNull() && args[1].isNull())
			return "";
		if (args[0].isNull())
			return args[1].toFormulaString();			
		if (args[1].isNull())
			return args[0].toFormulaString();			
		return ("(" + args[0].toFormulaString() + ","
				+ args[1].toFormulaString() + ")");
	}


	@Override
	public String toFormulaString() {
		// With label L and parts a and b, prefix form gives "L(a,b)" and infix gives "aLb". In
		// prefix form a single present part is printed after L without parentheses.
		if (!infix)
			return getLabel() + argsToString();
		else {
			if (args[0].isNull() && args[1].isNull())
				return "";
			if (args[0].isNull())
				return args[1].toFormulaString();			
			if (args[1].isNull())
				return args[0].toFormulaString();			
			return args[0].toFormulaString() + getLabel()
				+ args[1].toFormulaString();
		}
	}

}

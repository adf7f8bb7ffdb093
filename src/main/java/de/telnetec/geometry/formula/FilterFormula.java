/*
 * Keeps the elements of a list for which a predicate expression holds. Each element is bound in
 * turn to the hash placeholder, and the second argument is evaluated. The original element is
 * added to a new list only when that result is a boolean true.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class FilterFormula extends Formula {

	public FilterFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		Numeric num;
		if (args[0].isNull())
			return Undefined.VALUE;
		if (args[1].isNull()) 
			return Undefined.VALUE;
		num = args[0].compute().resolve();
		if (num.getKind() != 14) {
			reportUndefined();
			return Undefined.VALUE;
		}
		FormulaList d2=(FormulaList)num,
					map=newListResult();
		// The placeholder is pushed before the loop and popped after it. An abort stops the loop
		// early and returns the partial list.
		kernel.scope.hashPlaceholder.push();
		for (int i=0;i<d2.size() && !isAborted();i++) {
			Numeric d = (Numeric) d2.get(i);
			kernel.scope.hashPlaceholder.assignCopy(d);
			d=args[1].compute();
			// A result whose kind is not 1 drops the element, just as false does.
			if (d.getKind()==1
					&& ((BooleanValue)d).value ) 
				map.add(d2.get(i));
		}
		kernel.scope.hashPlaceholder.pop();
		return map;
	}

}

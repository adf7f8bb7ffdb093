/*
 * Returns FormulaList.tail of a list argument. A missing argument gives Undefined silently, and a
 * value of a kind other than 14 is reported first.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ListTailFormula extends Formula {

	public ListTailFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		if (args[0].isNull())
			return Undefined.VALUE;
		Numeric num = args[0].compute().resolve();
		if (num.getKind() != 14 ) {
			reportUndefined();
			return Undefined.VALUE;
		}
		return ((FormulaList)num).tail();	
	}

}

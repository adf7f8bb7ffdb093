/*
 * Returns getPart() of a list argument (type code 14); a value that is not a list, or a null part,
 * reports an error and yields Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ListPartFormula extends Formula {

	public ListPartFormula(FormulaContext c) {
		super(c);
	}

	@Override
	public Numeric compute() {
		if (args[0].isNull())
			return Undefined.VALUE;

		Numeric num = args[0].compute().resolve();

		if (num.getType() != 14) {
			reportError();
			return Undefined.VALUE;
		}
		FormulaList lh = (FormulaList)num;
		FormulaList result = lh.getPart();
		if (result != null) {
			return result;
		}
		
		reportError();
		return Undefined.VALUE;
	}

	
}

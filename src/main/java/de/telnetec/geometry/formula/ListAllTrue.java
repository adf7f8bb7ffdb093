/*
 * Reports whether a list operand passes FormulaList.allTrue. Any non-list value gives false rather
 * than a type error, and a null operand gives undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ListAllTrue extends Formula {
	public ListAllTrue(FormulaContext c) {
		super(c);
	}

	@Override
	public Numeric compute() {
		if (args[0].isNull())
			return Undefined.VALUE;

		Numeric n = args[0].compute();
        BooleanValue result = booleanResult();
		if (n.getType() == 14) {
            result.setValueRaw(((FormulaList)n).allTrue());
		} else {
            result.setValueRaw(false);
		}
		return result;
	}
}

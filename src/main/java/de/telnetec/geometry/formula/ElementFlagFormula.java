/*
 * Yields true only for a type-11 value, cast to PGElement, whose flagged field is set;
 * short-circuiting guards the cast.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class ElementFlagFormula extends BooleanResultFormula {

	public ElementFlagFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	void apply(BooleanValue r, Numeric el) {
		r.value = el.getType() == 11 && ((PGElement)el).flagged;
	}
	

}

/*
 * Returns the name of an element argument as a new formula string. An undefined argument or a
 * value of any other type yields Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ElementName extends Formula {

	public ElementName(FormulaContext context) {
		super(context);		
	}

	@Override
	public Numeric compute()     {
		if (args[0].isUndefined()) return Undefined.VALUE;
		
		Numeric txt = args[0].evaluate();							  

		// Type 11 is cast straight to PGElement, so the cast depends on that type code.
		if (txt.getType()==11) {
			String st = ((PGElement) txt).getName();
			return new FormulaString(context, st);
			
		}		
		return Undefined.VALUE;
	}
}

/*
 * Slices a copy of the list argument between two complex indices using FormulaList.slice. An
 * undefined list yields Undefined, and other argument types signal an error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class SubList extends Formula {

	public SubList(FormulaContext context) {
		super(context);		
	}

	@Override
	public Numeric compute()     {
		if (args[0].isUndefined()) return Undefined.VALUE;
		
		Numeric v = args[0].evaluate().copy();
		
		Numeric from = args[1].evaluate();
		Numeric to = args[2].evaluate();							  
		
		if (v.getType()==14 && from.getType()==2 && to.getType()==2) {
			// Indices are truncated toward zero by the int cast, so 2.9 becomes 2 and -1.5 becomes
			// -1.
			return ((FormulaList) v).slice((int) ((Complex) from).re, (int)((Complex) to).re);
		}
		
		signalError();
		
		return Undefined.VALUE;
	}
}

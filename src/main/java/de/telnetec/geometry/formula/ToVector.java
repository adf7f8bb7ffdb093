/*
 * Copies a list argument that is a vector into a new Vec and returns a copy of its formula form.
 * Anything else signals an error and yields Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class ToVector extends Formula {

	public ToVector(FormulaContext context) {
		super(context);		
	}	

	@Override
	public Numeric compute()     {
		
		Numeric v = evaluateArg(args[0]);
		
		Vec g = new Vec();
		
		if (v.getType()==14 && ((FormulaList) v).isVector()) {
			g.set(((FormulaList) v).asVec());	
			return g.toFormula().copy();
		}
		
		signalError();
		
		return Undefined.VALUE;
	}
}

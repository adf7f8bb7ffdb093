/*
 * Returns a copy of a 2- or 3-vector list with kind set to 1; any other value reports undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class NormalizeFormula3 extends Formula {
	public NormalizeFormula3(FormulaContext owner) {
		super(owner);
	}

	@Override
	public Numeric compute() {
		Numeric val = args[0].compute();
		if((val.getType() == 14) && (((FormulaList)val).isVector3()||((FormulaList)val).isVector2())) {
			// Working on a copy leaves the argument's own kind unchanged.
			FormulaList vv=(FormulaList)val.copy();
			vv.kind=1;
			return vv;
		}
		
		reportUndefined();
		return Undefined.VALUE;
	}

	Vec scratch=new Vec();
}

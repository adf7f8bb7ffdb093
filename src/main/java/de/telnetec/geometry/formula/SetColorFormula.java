/*
 * Sets the graphics state's color from a list argument and returns that argument. A missing
 * argument gives Undefined, and a value of a kind other than 14 is reported first.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class SetColorFormula extends Formula {

	public SetColorFormula(FormulaContext kernel) {
		super(kernel);
	}

	Vec buffer=new Vec();
	
	@Override
	public Numeric compute() {
		if (args[0].isNull())
			return Undefined.VALUE;
		Numeric d = args[0].compute();
		if (d.getKind() != 14) {
			reportUndefined();
			return Undefined.VALUE;
		}
		kernel.getGraphicsState().setColor((FormulaList) d);
		return d;
	}

}

package de.telnetec.geometry.formula;

import de.telnetec.math.MathOps;
import de.telnetec.math.Numeric;

public class VectorAddFormula extends BinaryOpFormula implements FormulaListener {
	
	public VectorAddFormula (FormulaContext c) {
		super (c);
	}
	
	@Override
	public void onVisibilityChanged (boolean isInvisible) { }
	
	@Override
	protected Numeric combine (Numeric argRef1, Numeric argRef2) {
		return MathOps.add(argRef1, argRef2);
	}
}

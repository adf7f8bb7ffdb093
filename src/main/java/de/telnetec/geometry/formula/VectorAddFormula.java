package de.telnetec.geometry.formula;

import de.telnetec.math.MathOps;
import de.telnetec.math.MathValue;

public class VectorAddFormula extends BinaryOpFormula implements FormulaListener {
	
	public VectorAddFormula (FormulaContext c) {
		super (c);
	}
	
	@Override
	public void onVisibilityChanged (boolean isInvisible) { }
	
	@Override
	protected MathValue combine (MathValue argRef1, MathValue argRef2) {
		return MathOps.add(argRef1, argRef2);
	}
}

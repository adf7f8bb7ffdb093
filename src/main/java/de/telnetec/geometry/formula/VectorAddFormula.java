/*
 * Supplies vector addition to the binary operator base through Arithmetic.add, and ignores the
 * visibility changes it receives as a formula listener.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.VectorValue;

public class VectorAddFormula extends BinaryOpFormula implements FormulaListener {
	
	public VectorAddFormula (FormulaContext c) {
		super (c);
	}
	
	@Override
	public void onVisibilityChanged (boolean isInvisible) { }
	
	@Override
	protected VectorValue combineVectors (VectorValue argRef1, VectorValue argRef2) {
		return Arithmetic.add(argRef1, argRef2);
	}
}

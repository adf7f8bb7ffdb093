/*
 * Binary formula node whose combine step adds its two vector-valued operands using Arithmetic.add.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.VectorValue;

public class Add extends BinaryOperation {

	public Add(FormulaContext context) {
		super(context);
	}				
	
	@Override
	protected VectorValue combine(VectorValue b1, VectorValue b2) {
		return Arithmetic.add(b1,b2);
	}
	
	@Override
	public void onVisibilityChanged(boolean newstate) {
		
	}		
}

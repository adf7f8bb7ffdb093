package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.ArithmeticOps;

/**
 * Adds two arithmetic values.
 */
public class Add extends BinaryOperation {

	public Add(FormulaContext context) {
		super(context);
	}				
	
	@Override
	protected Arithmetic combine(Arithmetic b1, Arithmetic b2) {
		return ArithmeticOps.add(b1,b2);
	}
	
	/**
	 * Intentionally ignores the new state.
	 */
	@Override
	public void onVisibilityChanged(boolean newstate) {
		
	}		
}

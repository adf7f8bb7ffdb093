/*
 * Binary operation that passes left and right, in that order, to Arithmetic.difference. Visibility
 * changes are ignored by an empty override.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.VectorValue;

public class DifferenceFormula extends BinaryOperation {
	public DifferenceFormula(FormulaContext x) {
		super(x);
	}

	@Override
	protected VectorValue combine(VectorValue left, VectorValue right) {
		return Arithmetic.difference(left, right);
	}
	
  @Override
  public void onVisibilityChanged(boolean b) {
  }  

}

/*
 * Yields true exactly when the computed operand has type code 0 and false for every other type,
 * written into the reused boolean result.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class IsUndefinedFormula extends Formula {
  public IsUndefinedFormula (FormulaContext c) {
	super(c);
  }
  
  @Override
  public Numeric compute () {
	Numeric subject = this.args[0].compute();
	
	BooleanValue result = booleanResult();
	result.value = true;
	if (subject.getType() != 0)
	  result.value = false;
	return result;
  }
}

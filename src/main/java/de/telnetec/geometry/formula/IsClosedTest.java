/*
 * Tests whether the first argument's list has a closing index; a null argument node or a non-list
 * value gives Undefined.VALUE.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

/*
 * for lists
 */
public class IsClosedTest extends Formula {
  public IsClosedTest(FormulaContext ctxt) {
    super(ctxt);
  }

  @Override
  public Numeric compute() {
    if (args[0].isNull())
      return nullToEmpty(null);
    Numeric a = args[0].compute();


    if (a.getType() != 14) {
      return nullToEmpty(null);
    }
    FormulaList L = (FormulaList) a;
	BooleanValue r = newMatrixResult();
	// An index of -1 means no closing index, giving false.
	r.setValueRaw(L.closingIndex() != -1);
	return r;
  }
}

/*
 * Returns true when the first argument evaluates to type code 17, releasing it first if it is a
 * FormulaReference; any other value gives Undefined.VALUE rather than false.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class TrueIfMatches extends Formula {
  public TrueIfMatches(FormulaContext ctxt) {
    super(ctxt);
  }

  @Override
  public Numeric compute() {
    if (args[0].isNull())
      return nullToEmpty(null);
    Numeric c = args[0].compute();

    if (c.getType() == 17) {
      if (c instanceof FormulaReference)
          ((FormulaReference)c).release();
      return new BooleanValue(true);
    }

	return nullToEmpty(null);
  }
}

/*
 * Turns the first argument's unwrapped value into text through getValueString; a null argument
 * node or a null value gives undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

public class ToStringFormula extends Formula {
  public ToStringFormula(FormulaContext ctxt) {
    super(ctxt);
  }

  @Override
  public Numeric compute() {
    if (args[0].isNull())
      return nullToEmpty(null);
    Numeric result = evaluateArg(args[0]);
    if (result.isNull()) {
        reportUndefined();
        return nullToEmpty(null);
    }
    FormulaString s = newTextResult();
    s.setStringValue(result.getValueString());
    return s;
  }
}

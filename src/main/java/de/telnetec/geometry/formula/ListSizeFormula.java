/*
 * Returns the evaluated list's sizeValue(). A null argument yields Undefined.VALUE silently, while
 * a non-null value not of type 14 also goes through reportUndefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

/**
 * Computes size of list
 */

public class ListSizeFormula extends Formula {

  public ListSizeFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    if (args[0].isNull())
      return Undefined.VALUE;

    Numeric evaled = args[0].compute().evaluate();
    if (evaled.getType() == 14) {
      return ((FormulaList) evaled).sizeValue();
    }

    reportUndefined();
    return Undefined.VALUE;
  }
}

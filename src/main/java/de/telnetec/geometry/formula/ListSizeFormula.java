package de.telnetec.geometry.formula;

import de.telnetec.math.Value;
import de.telnetec.math.Values;

/**
 * Computes size of list
 */

public class ListSizeFormula extends Formula {

  public ListSizeFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Value compute() {
    if (args[0].isNull())
      return Values.NULL;

    Value evaled = args[0].compute().evaluate();
    if (evaled.getType() == 14) {
      // The size comes from the evaluated list. Non-lists are reported undefined.
      return ((FormulaList) evaled).sizeValue();
    }

    reportUndefined();
    return Values.NULL;
  }
}

/*
 * Passes a list argument to the context target's acceptList and returns that same value. A null
 * argument returns Undefined.VALUE silently, and a value not of type 14 is reported undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class NormalizeFormula2 extends Formula {
  public NormalizeFormula2(FormulaContext f) {
    super(f);
  }

  de.telnetec.math.Vec tmpVec = new de.telnetec.math.Vec();


  @Override
  public Numeric compute() {
    if (args[0].isNull())
      return Undefined.VALUE;

    Numeric tmp = args[0].compute();
    if (tmp.getType() == 14) {
      FormulaList ll = (FormulaList) tmp;
      context.getTarget().acceptList(ll);
      return tmp;
    } else {
      reportUndefined();
      return Undefined.VALUE;
    }
  }
}

package de.telnetec.geometry.formula;

import de.telnetec.math.Value;
import de.telnetec.math.Values;

public class NormalizeFormula2 extends Formula {
  public NormalizeFormula2(FormulaContext f) {
    super(f);
  }

  de.telnetec.math.Vec tmpVec = new de.telnetec.math.Vec();


  @Override
  public Value compute() {
    if (args[0].isNull())
      return Values.NULL;

    // The argument is not evaluated first.
    Value tmp = args[0].compute();
    if (tmp.getType() == 14) {
      FormulaList ll = (FormulaList) tmp;
      // The list is handed to the target and then returned as the same object.
      context.getTarget().acceptList(ll);
      return tmp;
    } else {
      reportUndefined();
      return Values.NULL;
    }
  }
}

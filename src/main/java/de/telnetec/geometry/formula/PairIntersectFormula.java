package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.Value;
import de.telnetec.math.Values;

public class PairIntersectFormula extends Formula {

  public PairIntersectFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Value compute() {
    // A null argument gives NULL without reporting undefined.
    if (args[0].isNull() || args[1].isNull()) {
      return Values.NULL;
    }

    Value v1 = evaluateArg(args[0]);
    Value v2 = evaluateArg(args[1]);

    // Each argument may be type 14 or type 2, in any mix. Anything else is reported undefined.
    if ((v1.getType() != 14 && v1.getType() != 2) || (v2.getType() != 14 && v2.getType() != 2)) {
      reportUndefined();
      return Values.NULL;
    }
    return (Value) Arithmetic.combine(v1, v2);
  }
}

/*
 * Multiplies the two evaluated arguments with Arithmetic.multiply when each reports type 14 or 2,
 * in any mix. A null argument returns Undefined.VALUE without a report, and any other type is
 * reported undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class PairIntersectFormula extends Formula {

  public PairIntersectFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    if (args[0].isNull() || args[1].isNull()) {
      return Undefined.VALUE;
    }

    Numeric v1 = evaluateArg(args[0]);
    Numeric v2 = evaluateArg(args[1]);

    if ((v1.getType() != 14 && v1.getType() != 2) || (v2.getType() != 14 && v2.getType() != 2)) {
      reportUndefined();
      return Undefined.VALUE;
    }
    return (Numeric) Arithmetic.multiply(v1, v2);
  }
}

/*
 * Pairs each element with the next and closes the cycle with a last-to-first pair. [a, b, c] gives
 * [[a, b], [b, c], [c, a]], a single [a] gives [[a, a]], and an empty list gives an empty result.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class PairwiseCycleFormula extends Formula {
  public PairwiseCycleFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    if (args[0].isNull())
      return Undefined.VALUE;
    Object ofValue = args[0].compute().evaluate();
    // The instanceof test keeps a value that is not a FormulaList away from the cast, so it is
    // reported undefined instead.
    FormulaList ofList = ofValue instanceof FormulaList ? (FormulaList) ofValue : null;
    if (ofList != null && ofList.getType() == 14) {
      FormulaList result = newListResult();
      if (ofList.size() > 0) {
        // An abort stops the consecutive pairs, but the closing pair is still added.
        for (int i = 0; i < ofList.size() - 1 && !isAborted(); i++) {
          Numeric v1 = (Numeric) ofList.get(i);
          Numeric v2 = (Numeric) ofList.get(i + 1);
          FormulaList pair = new FormulaList();
          pair.add(v1);
          pair.add(v2);
          result.add(pair);
        }
        Numeric v1 = (Numeric) ofList.get(ofList.size() - 1);
        Numeric v2 = (Numeric) ofList.get(0);
        FormulaList pair = new FormulaList();
        pair.add(v1);
        pair.add(v2);
        result.add(pair);
      }
      return result;
    }
    reportUndefined();
    return Undefined.VALUE;
  }
}

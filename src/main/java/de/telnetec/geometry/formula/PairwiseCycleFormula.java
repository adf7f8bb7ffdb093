package de.telnetec.geometry.formula;

import de.telnetec.math.Value;
import de.telnetec.math.Values;

public class PairwiseCycleFormula extends Formula {
  public PairwiseCycleFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Value compute() {
    if (args[0].isNull())
      return Values.NULL;
    // The argument is evaluated once, and the same list is read for both the inner pairs and the
    // closing pair.
    FormulaList ofList = (FormulaList) args[0].compute().evaluate();
    if (ofList.getType() == 14) {
      FormulaList result = newListResult();
      // An empty list gives an empty result and never reads index 0.
      if (ofList.size() > 0) {
        // Pairs neighbours in order. An abort ends this loop early, but the closing pair below is
        // still appended.
        for (int i = 0; i < ofList.size() - 1 && !isAborted(); i++) {
          Value v1 = (Value) ofList.get(i);
          Value v2 = (Value) ofList.get(i + 1);
          FormulaList pair = new FormulaList();
          pair.add(v1);
          pair.add(v2);
          result.add(pair);
        }
        // The closing pair wraps the last element back to the first, so [a,b,c] gives
        // [[a,b],[b,c],[c,a]] and [a] gives [[a,a]].
        Value v1 = (Value) ofList.get(ofList.size() - 1);
        Value v2 = (Value) ofList.get(0);
        FormulaList pair = new FormulaList();
        pair.add(v1);
        pair.add(v2);
        result.add(pair);
      }
      return result;
    }
    reportUndefined();
    return Values.NULL;
  }
}

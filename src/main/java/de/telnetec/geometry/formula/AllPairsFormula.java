package de.telnetec.geometry.formula;

import de.telnetec.math.Value;
import de.telnetec.math.Values;

public class AllPairsFormula extends Formula {
  public AllPairsFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Value compute() {
    Value ofList = args[0].compute().evaluate();
    if (ofList.getType() == 14) {
      FormulaList result = newListResult();
      FormulaList ofListList = (FormulaList) ofList;
      // Each unordered pair appears once, with the earlier element first. Four elements give 6
      // pairs, and fewer than two give an empty list.
      for (int i = 0; i < ofListList.size() - 1; i++) {
        Value v1 = (Value) ofListList.get(i);
        for (int j = i + 1; j < ofListList.size(); j++) {
          Value v2 = (Value) ofListList.get(j);
          FormulaList pair = new FormulaList();
          pair.add(v1);
          pair.add(v2);
          result.add(pair);
        }
      }
      return result;
    }
    reportUndefined();
    return Values.NULL;
  }
}

/*
 * Turns a list into all its unordered pairs, each a new two-element FormulaList: [a, b, c] gives
 * [[a, b], [a, c], [b, c]]. A value not of type 14 is reported undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class AllPairsFormula extends Formula {
  public AllPairsFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    Numeric ofList = args[0].compute().evaluate();
    if (ofList.getType() == 14) {
      FormulaList result = newListResult();
      FormulaList ofListList = (FormulaList) ofList;
      // Stopping i at size-1 leaves the result empty for lists of zero or one element.
      for (int i = 0; i < ofListList.size() - 1; i++) {
        Numeric v1 = (Numeric) ofListList.get(i);
        for (int j = i + 1; j < ofListList.size(); j++) {
          Numeric v2 = (Numeric) ofListList.get(j);
          FormulaList pair = new FormulaList();
          pair.add(v1);
          pair.add(v2);
          result.add(pair);
        }
      }
      return result;
    }
    reportUndefined();
    return Undefined.VALUE;
  }
}

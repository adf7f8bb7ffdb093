/*
 * Evaluates the argument and, when it reports type 14, returns copy() of the list's getElement().
 * Any other value is reported undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ListItemFormula2 extends Formula {
  public ListItemFormula2(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    Numeric ofList = args[0].compute().evaluate();
    if(ofList.getType() == 14){
      return ((FormulaList)ofList).getElement().copy();
    }
    reportUndefined();
    return Undefined.VALUE;
  }
}

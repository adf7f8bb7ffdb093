/*
 * Binds the variable in args[1] to each list element in turn and collects a copy of each args[2]
 * result. With x over [1, 2, 3] and x*x, the result is [1, 4, 9].
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

/**
 * Evaluates the third argument for each element of the list, with the variable bound to that element.
 */

public class MapFormula extends Formula {
  public MapFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    if (args[0].isNull() || args[1].isNull()) {
      return Undefined.VALUE;
    }

    Numeric vector = args[0].compute().evaluate();
    Numeric var = args[1];

    if (vector.getType() != 14 || var.getType() != 8) {
      reportUndefined();
      return Undefined.VALUE;
    }

    FormulaList vectorList = (FormulaList) vector;
    FormulaList resultList = newListResult();

    ((VariableNode) var).push();
    for (int i = 0; i < vectorList.size() && !isAborted(); i++) {
      Numeric value = (Numeric) vectorList.get(i);
      ((VariableNode) var).assignCopy(value);
      Numeric newValue = args[2].compute();
      resultList.add(newValue.copy());
    }
    ((VariableNode) var).pop();
    return resultList;
  }

  @Override
  public java.util.Vector filterVector(java.util.Vector v) {
    super.filterVector(v);
    // The bound variable is dropped from whatever the parent's filterVector left in v.
    if (args[1] instanceof VariableNode)
      v.remove(args[1]);
    return v;
  }
}

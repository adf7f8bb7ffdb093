/*
 * Gives the ListFoldFormula base class Arithmetic.multiply as its way of combining two vector
 * values.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.VectorValue;

public class CombineAltFormula extends ListFoldFormula {
  public CombineAltFormula(FormulaContext f) {
    super(f);
  }

  @Override
  protected VectorValue combineVectors(VectorValue v1, VectorValue v2) {
    return Arithmetic.multiply(v1, v2);
  }
}

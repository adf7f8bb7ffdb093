package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.VectorValue;

public class CombineFormula extends BinaryOpFormula {
  public CombineFormula(FormulaContext f) {
    super(f);
  }

  /**
   * Both operands go to Arithmetic.multiply unchanged, and visibility changes have no effect.
   */
  @Override
  protected VectorValue combineVectors(VectorValue v1, VectorValue v2) {
    return Arithmetic.multiply(v1, v2);
  }

  @Override
  public void onVisibilityChanged(boolean isVisible) {      // empty
  }

}

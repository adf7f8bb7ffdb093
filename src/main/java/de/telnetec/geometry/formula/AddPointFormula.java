package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.VectorValue;
import de.telnetec.math.Numeric;

public class AddPointFormula extends BinaryOpFormula implements FormulaListener {

  public AddPointFormula(FormulaContext f) {
    super(f);
  }

  /**
   * The operands are added, not combined.
   */
  @Override
  protected VectorValue combineVectors(VectorValue v1, VectorValue v2) {
    return Arithmetic.add(v1, v2);
  }

  @Override
  public void onVisibilityChanged(boolean isVisible) {      // empty
  }

  /**
   * Overide BinaryOpFormula
   */
  @Override
  protected Numeric combineRanges(FormulaString r, FormulaString dr) {
    (r).stringValue += (dr).stringValue;
    // r is modified in place and returned, with dr's stringValue appended after its own.
    return r;
  }

}

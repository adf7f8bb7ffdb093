package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.VectorValue;
import de.telnetec.math.Numeric;

public class AddPointAltFormula extends AbstractSourceFormula {
  public AddPointAltFormula(FormulaContext f) {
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
   * dr's stringValue is appended to r, and r itself is returned modified.
   */
  @Override
  protected Numeric combineRanges(FormulaString r, FormulaString dr) {
    (r).stringValue += (dr).stringValue;
    return r;
  }
}

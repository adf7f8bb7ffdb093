/*
 * Maps a 2D vector (x, y) to (-y, x), moving each component's re and im parts together. Input that
 * fails isVec2 is reported undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class NegatePerpFormula extends Formula {
  public NegatePerpFormula(FormulaContext f) {
    super(f);
  }

  /**
   * Reused by every compute and overwritten on each call.
   */
  private de.telnetec.math.Vec2 vec2 = new de.telnetec.math.Vec2();

  @Override
  public Numeric compute() {
    Numeric ins = evaluateArg(args[0]);

    if (!((ins.getType() == 14) && ((FormulaList) ins).isVec2())) {
      reportUndefined();
      return Undefined.VALUE;
    }

    // return negative perpendicular in 2D

    de.telnetec.math.Vec2 vec = ((FormulaList) ins).toVec2();
    vec2.assign(-vec.re2, -vec.im2, vec.re1, vec.im1);

    return vec2.toValue();
  }
}

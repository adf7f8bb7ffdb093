/*
 * Maps a two-part vector to one complex number, with real part re1 - im2 and imaginary part re2 +
 * im1. The isVec2 test comes first, so the isVec branch only sees lists that fail it.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ComplexFromVectorFormula extends Formula {
  public ComplexFromVectorFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    if (args[0].isNull())
      return Undefined.VALUE;

    Numeric in = evaluateArg(args[0]);
    if (in.getType() == 14 && ((FormulaList) in).isVec2()) {
      Complex result = newComplex();
      de.telnetec.math.Vec2 vec = ((FormulaList) in).toVec2();
      // For example, re1=1, im1=2, re2=3, im2=4 gives -3 + 5i.
      result.assign(vec.re1 - vec.im2, vec.re2 + vec.im1);
      return result;

    } else if (in.getType() == 14 && ((FormulaList) in).isVec()) {
      Complex result = newComplex();
      de.telnetec.math.Vec vec = ((FormulaList) in).toVec();
      vec.invertThird();
      result.assign(vec.re1 - vec.im2, vec.re2 + vec.im1);
      return result;
    }

    reportUndefined();
    return Undefined.VALUE;
  }
}

package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ConjugateFormula extends Formula {
  public ConjugateFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    Numeric in = (Numeric) args[0].compute();
    if (in.getType() == 2) {
      Complex c = (Complex) in;
      // Only the real part is passed to the target; the result is the conjugate, a new number.
      context.getTarget().acceptNumber(c.re);
      return new Complex(c.re, -c.im);
    } else {
      reportUndefined();
      return Undefined.VALUE;
    }
  }
}

/*
 * Raises a complex base to a complex power. Whole real exponents use repeated multiplication, and
 * all other exponents use exp(exponent · log base).
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class PowerFormula extends Formula {

  public PowerFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    Numeric base = evaluateArg(args[0]);
    Numeric expnt = evaluateArg(args[1]);
    if (base.getType() != 2 || expnt.getType() != 2) {
      reportUndefined();
      return Undefined.VALUE;
    }
    Complex result = newComplex();
    // A zero base with a zero exponent gives 1. A nonzero exponent whose real part is at most 0 is
    // reported undefined. Otherwise the result is returned as newComplex() made it.
    if (((Complex) base).isZero()) { //0^0 becomes 1
      if (((Complex) expnt).isZero()) {
        result.assignReal(1.0);
      } else if (((Complex) expnt).re <= 0) {
        reportUndefined();
        return Undefined.VALUE;
      }
      return result;
    }
    Complex pow = (Complex) expnt;
    if (pow.im == 0 && Math.round(pow.re) == pow.re) {
      if (pow.re == 0) {
        result.assignReal(1.0);
        return result;
      }
      // Multiplies in the base n - 1 more times, then inverts the product for a negative exponent:
      // 2 to the -3 gives 8, then 1/8.
      int n = Math.abs((int) pow.re);
      result.copyFrom((Complex) base);
      for (int i = 1; i < n; i++) {
        result.multiply((Complex) base);
      }
      if (pow.re < 0) {
        result.reciprocal();
      }
      return result;
    } else {
      result.assignLog((Complex) base);
      result.multiply((Complex) expnt);
      result.assignExp(result);
    }
    return result;
  }
}

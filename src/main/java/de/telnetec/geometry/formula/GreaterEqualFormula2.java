package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class GreaterEqualFormula2 extends BinaryComparison {
  public GreaterEqualFormula2(FormulaContext f) {
    super(f);
  }

  /**
   * This method compares with tolerance 1e-10, in order
   * to avoid problems with rounding.
   */

  @Override
  boolean compareComplex(Complex c1, Complex c2) {
    // Only the real parts are compared. Imaginary parts are ignored.
    return c1.re >= c2.re - 1.0e-10;
  }

  @Override
  boolean compareString(String s1, String s2) {
    // Strings are ordered lexicographically by UTF-16 code unit.
    return s1.compareTo(s2) >= 0;
  }
}

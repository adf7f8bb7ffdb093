/*
 * Complex matrix product with real and imaginary parts kept in separate arrays.
 */
package app.ui;

import de.telnetec.math.Complex;

public class MatrixMath {
  public static ComplexMatrix multiply(ComplexMatrix a, ComplexMatrix b)
      throws AppException {
    // Example: a 2x3 times a 3x4 gives a 2x4 result; a 2x3 times a 2x3 throws.
    if (a.colSpan != b.rowSpan)
      throw new AppException("Unconformity in product");
    ComplexMatrix c = new ComplexMatrix(a.rowSpan, b.colSpan);
    for (int i = 0; i < a.rowSpan; i++)
      for (int k = 0; k < a.colSpan; k++)
        for (int j = 0; j < b.colSpan; j++) {
          // Sums (ar + i ai)(br + i bi) = (ar br - ai bi) + i(ai br + ar bi) over k, relying on
          // the new matrix's entries starting at zero.
          c.real[i][j] = c.real[i][j] + a.real[i][k] * b.real[k][j] - a.imag[i][k] * b.imag[k][j];
          c.imag[i][j] = c.imag[i][j] + a.imag[i][k] * b.real[k][j] + a.real[i][k] * b.imag[k][j];
        }
    return c;
  }
}

package app.ui;

import de.telnetec.math.Complex;

/**
 * Class for the operations on a vector of complex numbers
 * defined as a pair of double tables.
 */

public class ComplexVector {

  /** the real part as table of double values */
  protected double re[];
  /** the imaginary part as table of double values */
  protected double im[];
 /**
  * Create a new ComplexVector of a specified length.
  */
  public ComplexVector(int n) throws AppException {
    // Zero or negative length is rejected; other methods check indexes only through the array
    // bounds.
    if (n <= 0) throw new AppException("Nonpositive dimension.");
    size = n;
    re = new double[n];
    im = new double[n];
  }
  /**
   * Return the i-th entry as a complex number.
   */
  public Complex get(int i) {
    return new Complex(re[i], im[i]);
  }
  /**
   * Multiply the i-th complex entry with the complex multiplicator r.
   */
  public void multiply(int i, Complex r) {
    // The new real part is held in o because the imaginary part still needs the old re[i].
    // Example: (1+2i)(3+4i) gives re -5, im 10.
    double o = re[i] * r.re - im[i] * r.im;
    im[i] = re[i] * r.im + im[i] * r.re;
    re[i] = o;
  }
  /**
   * Set the i-th complex entry of the vector to this value.
   */
  public void set(int i, double a, double b) {
    re[i] = a;
    im[i] = b;
  }
  protected int size;

}

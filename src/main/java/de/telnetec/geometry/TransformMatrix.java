package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

/**
 * An object built from three points that can test incidence of a vector and be changed by a
 * matrix.
 */
public interface TransformMatrix {

  /**
   * @return true if contains valid data, false otherwise
   */
  public boolean isValid();

  /**
   * Queries whether the given element lies on this object.
   */
  public boolean contains(Vec element, Complex param, Vec tmp);

  /**
   * Defines this object by three points.
   */
  public void setFromPoints(Vec a, Vec b, Vec c);

  /**
   * Modifies this object with a supplied matrix.
   */
  public void transformBy(Matrix matrix, Vec tmp);

  public Vec getNormal();

  public Vec getBasePoint();

  public Vec getDirection();

}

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


  /** the two fixed points of the geometry (the circular points: getBasePoint, getDirection) */
  public default Vec getFirstFixedPoint() {
    return getBasePoint();
  }

  public default Vec getSecondFixedPoint() {
    return getDirection();
  }

  public default Vec firstFixpoint() {
    return getBasePoint();
  }

  public default Vec secondFixpoint() {
    return getDirection();
  }

  public default boolean hasFixpoints() {
    return isValid();
  }

  /**
   * The matrix that takes a line to its point on the line of the fixed points (getNormal): with
   * it TrProjection draws the parallels that complete three points to a parallelogram.
   */
  public default Matrix scale() {
    return new Matrix().setCrossMatrix(getNormal());
  }

  /** the line the fixed points lie on (getNormal: the line at infinity) */
  public default Vec getFixedPoint() {
    return getNormal();
  }

  /** the direction at the angle to the given direction (contains) */
  public default void rotate(Vec direction, Complex angle, Vec result) {
    contains(direction, angle, result);
  }

  /** the center of a conic: the pole of getNormal */
  public default void centerOf(Matrix conic, Vec center) {
    Matrix adjoint = new Matrix().setAdjoint(conic);
    center.assign(getNormal()).multiplyMatrixTransposed(adjoint);
  }

  public default void transformPoint(Matrix conic, Vec center) {
    centerOf(conic, center);
  }
}

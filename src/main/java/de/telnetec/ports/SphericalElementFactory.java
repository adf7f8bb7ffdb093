/*
 * Maps each spherical element kind to the handler that draws it in a SphericalPort, chosen by Java
 * overloading on the element's static type.
 */
package de.telnetec.ports;

import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.IFSElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.Shape;
import de.telnetec.geometry.PGTriangle;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Segment2;

/**
 * Points get SphericalPositionPort (drawn as their polar great circles), and curves and segments get SphericalCurvePort. Shapes,
 * triangles, polygons and IFS elements fall back to the PGElement overload.
 */
class SphericalElementFactory extends SphericalPortFactory {

  /**
   * Kept as SphericalPort so the created handlers receive the typed port.
   */
  private SphericalPort port;

  public SphericalElementFactory(SphericalPort port) {
    super(port);
    this.port = port;
  }

  @Override
  public ElementHandler createPort(PointPosition element) {
    return new SphericalPositionPort(element, port);
  }

  @Override
  public ElementHandler createPort(GeometryElement element) {
    return new SphericalCurvePort(element, port);
  }

  @Override
  public ElementHandler createPort(Segment2 element) {
    return new SphericalCurvePort(element, port);
  }

  @Override
  public ElementHandler createPort(Shape element) {
    // The cast makes Java choose the PGElement overload at compile time instead of calling this
    // method again; the triangle, polygon and IFS overloads do the same.
    return createPort((PGElement) element);
  }

  @Override
  public ElementHandler createPort(PGTriangle element) {
    return createPort((PGElement) element);
  }

  @Override
  public ElementHandler createPort(PGPolygon element) {
    return createPort((PGElement) element);
  }

  @Override
  public ElementHandler createPort(IFSElement element) {
    return createPort((PGElement) element);
  }

}

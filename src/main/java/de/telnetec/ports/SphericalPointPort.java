/*
 * Traces a curve in a spherical view. It copies the view's mapping (matrix, origin, pixel radius
 * and scale) into fields at construction and again on every updateOutline. transformPoints lifts
 * each sampled screen point onto the unit sphere, rotates and scales it, and projects it back to
 * the screen. When flipped, advance also solves for a second point, and adjustZoom compares the
 * spread of two tracked segments to grow or shrink the step. When not flipped, the parent's zoom
 * logic applies. The threshold methods pick separate step parameters for the two cases.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.Relaxation;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Matrix3D;
import de.telnetec.math.Vec;

public class SphericalPointPort extends SphericalBasePort {

  private Matrix3D transform = new Matrix3D();
  private int centerX, centerY;
  private double scale = 1.0;
  private boolean flipped;
  private Vec vecA = new Vec();
  private Vec vecB = new Vec();
  private double radius;
  private Coordinate startA, endA, startB, endB;
  private Vec sphereVec;

  public SphericalPointPort(PGElement element, ViewPort port) {
    super(element, port);
    sphereVec = new Vec();
    startA = new Coordinate();
    endA = new Coordinate();
    startB = new Coordinate();
    endB = new Coordinate();
    flipped = false;
    transform.assign(((SphericalPort) port).mapping.matrix);
    centerX = ((SphericalPort) port).mapping.origin.x;
    centerY = ((SphericalPort) port).mapping.origin.y;
    radius = ((SphericalPort) port).mapping.pixelScale;
    scale = ((SphericalPort) port).mapping.scale;
    // flipped is true when the view's polar state differs from the element's invertTest. It is
    // computed only here and is not refreshed in updateOutline.
    flipped = (port.isPolar() != ((Relaxation) element).invertTest);
  }

  @Override
  public void updateOutline() {
    super.updateOutline();
    transform.assign(((SphericalPort) viewPort).mapping.matrix);
    centerX = ((SphericalPort) viewPort).mapping.origin.x;
    centerY = ((SphericalPort) viewPort).mapping.origin.y;
    radius = ((SphericalPort) viewPort).mapping.pixelScale;
    scale = ((SphericalPort) viewPort).mapping.scale;
  }

  @Override
  public void transformPoints() {
    SphericalPort port = (SphericalPort) viewPort;
    double rx, ry, rz;
    // The loop handles indices 0 through lastPoint, but never more than 999 entries.
    for (int i = 0; i < lastPoint + 1 && i < 999; i++) {
      rx = (xCoords[i] - centerX) / radius;
      ry = (yCoords[i] - centerY) / radius;
      // z comes from x²+y²+z²=1, and points outside the disk are placed on the rim with z=0. For
      // example, rx=0.6 and ry=0 give z=0.8, while rx=0.6 and ry=0.8 give z=0.
      rz = 1.0 - rx * rx - ry * ry;
      vecA.setReal3(rx, ry, (rz > 0.0 ? Math.sqrt(rz) : 0.0));
      transform.transform(vecA, sphereVec);
      // The mapping's scale multiplies all four components before projection.
      sphereVec.re1 = sphereVec.re1 * scale;
      sphereVec.re2 = sphereVec.re2 * scale;
      sphereVec.im1 = sphereVec.im1 * scale;
      sphereVec.im2 = sphereVec.im2 * scale;
      port.mapping.projectVec(sphereVec, screenPoint);
      xCoords[i] = screenPoint.getX();
      yCoords[i] = screenPoint.getY();
    }
  }

  @Override
  public int getSampleCount() {
    int rad = ((SphericalPort) viewPort).mapping.pixelScale;
    // For example, pixelScale 100 gives 3000 samples.
    return (int) (rad * rad * 0.3);
  }

  //same as parent except for flipped version
  @Override
  void adjustZoom() {
    if (flipped == false)
      super.adjustZoom();
    else {
      SphericalPort port = (SphericalPort) viewPort;
      double centerX = port.mapping.origin.x;
      double centerY = port.mapping.origin.y;
      double r = port.mapping.pixelScale;
      double x1, y1, x2, y2;
      x1 = startA.getX() - centerX;
      y1 = startA.getY() - centerY;
      x2 = endA.getX() - centerX;
      y2 = endA.getY() - centerY;
      // Both points are lifted onto a sphere of radius r. The cross product's length divided by r
      // is then r times the sine of the angle between them; two points at right angles with r=100
      // give 100.
      vecA.setReal3(x1, y1, Math.sqrt(r * r - x1 * x1 - y1 * y1));
      vecB.setReal3(x2, y2, Math.sqrt(r * r - x2 * x2 - y2 * y2));
      vecA.crossWith(vecB);
      double valueA = Math.sqrt(vecA.normSquared()) / r;
      x1 = startB.getX() - centerX;
      y1 = startB.getY() - centerY;
      x2 = endB.getX() - centerX;
      y2 = endB.getY() - centerY;
      vecA.setReal3(x1, y1, Math.sqrt(r * r - x1 * x1 - y1 * y1));
      vecB.setReal3(x2, y2, Math.sqrt(r * r - x2 * x2 - y2 * y2));
      vecA.crossWith(vecB);
      double valueB = Math.sqrt(vecA.normSquared()) / r;
      // The step grows by growFactor only when both segments are below minDeviation, and shrinks
      // by shrinkFactor when either is above maxDeviation. In between, it stays as it is. The
      // flipped thresholds set the minimum equal to the maximum, so the step changes on almost
      // every call.
      if (valueA < minDeviation && valueB < minDeviation) {
        step = step * growFactor;
      } else if (valueA > maxDeviation || valueB > maxDeviation) {
        step = step / shrinkFactor;
      }
    }
  }

  @Override
  void setNearThresholds() {
    if (flipped) {
      startStep = 100.0;
      maxDeviation = 14.0;
      minDeviation = 14.0;
      stepLimit = 10.0;
      growFactor = 1.5;
      shrinkFactor = 4.0;
    } else {
      startStep = 100.0;
      maxDeviation = 10.0;
      minDeviation = 1.0;
      stepLimit = 10.0;
      growFactor = 1.2;
      shrinkFactor = 4.0;
    }
  }

  @Override
  void setFarThresholds() {
    if (flipped) {
      startStep = 10.0;
      maxDeviation = 5.0;
      minDeviation = 5.0;
      stepLimit = 10.0;
      growFactor = 1.5;
      shrinkFactor = 4.0;
    } else {
      startStep = 10.0;
      maxDeviation = 0.01;
      minDeviation = 0.001;
      stepLimit = 10.0;
      growFactor = 1.2;
      shrinkFactor = 4.0;
    }

  }

  @Override
  void advance(Coordinate point, double rad) {
    // The previous end points become the new start points, so adjustZoom always compares the last
    // two advances.
    startA.copyFrom(endA);
    startB.copyFrom(endB);
    solutionCount = 0;

    if (flipped) {
      // The number of solutions found is kept in solutionCount. position is then replaced by its
      // cross product with the solution, and the solution's projection becomes endA.
      solutionCount = solver.solve(1e-6, solution);
      position.crossWith(solution);
      viewPort.project(solution, endA);
    }
    // The point receives the projection of position, after the cross product when flipped, and
    // endB keeps a copy of it.
    viewPort.project(position, point);
    endB.copyFrom(point);
  }

}

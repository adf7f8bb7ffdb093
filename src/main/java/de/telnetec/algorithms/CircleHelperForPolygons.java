/*
 * Builds a circle from two points A and B and a side count n, set through setParam, setSideCount
 * or loading. For the spherical and Euclidean models, recompute turns the measured chord between A
 * and B into a rescaled value for makeChordCircle. For every other model it scales the measured
 * distance and calls makeCircle. In both cases A is passed to the construction and A's state flag
 * is copied onto the circle.
 */
package de.telnetec.algorithms;

import app.ui.CommandKey;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class CircleHelperForPolygons extends Algorithm implements
Definable {

  Circle circle;

  PointPosition pointA;
  
  PointPosition pointB;

  Matrix centerMatrix;

  Vec pointAVec;
  
  Vec pointBVec;

  private Complex tangent = new Complex();

  private Complex halfTangent = new Complex();

  private Complex pointDiff = new Complex();

  /**
   * recompute reads only the real part, and setSideCount sets only that part.
   */
  private Complex sideCount = new Complex();

  public CommandKey getParameterInfo() {
    throw new UnsupportedOperationException("Wrong use of Parameterizable detected.");
  }

  public String getKey() {
    return "2";
  }

  public void setParam(Complex sides){
      sideCount.assign(sides );
  }
  
  public void setSideCount(double sides){
      sideCount.re = sides;
  }
  
  public void recompute() {
    if (construction == GeometryModel.SPHERICAL || construction == GeometryModel.EUCLIDEAN){
        construction.measureChord(pointAVec, pointBVec, tangent);
        tangent.sqrt();
        // Dividing by the unit phase t/|t| leaves the modulus |t|, so the chord value becomes real
        // and nonnegative.
        pointDiff.assign(tangent).divide(tangent.abs());
        // Scales by 1/sin(π/n) and then halves, as in the circumradius of a regular n-gon; with a
        // measured chord of 2 and n = 4, the root √2 divided by sin(π/4) gives 2, and halving
        // gives 1.
        tangent.divide(pointDiff).multiplyScalar(1/Math.sin(Math.PI/sideCount.re));
        tangent.multiplyScalar(.5);
        // Maps t to t/√(t²+1) and squares it, so makeChordCircle receives t²/(t²+1); continuing
        // the example, 1 becomes 0.5.
        halfTangent.assign(tangent).multiply(tangent).addScalar(1).sqrt();
        tangent.divide(halfTangent);
        tangent.multiply(tangent);
        construction.makeChordCircle(pointAVec, tangent, centerMatrix);
        centerMatrix.setState(pointAVec.flag);
    } else {
      construction.measureDistance(pointAVec, pointBVec, tangent);
      // Multiplying by 1/sin(π/n) twice scales by its square; for n = 6 that factor is 4.
      tangent.multiplyScalar(1/Math.sin(Math.PI/sideCount.re));
      tangent.multiplyScalar(1/Math.sin(Math.PI/sideCount.re));
      construction.makeCircle(pointAVec, tangent, centerMatrix);
      centerMatrix.setState(pointAVec.flag);
    }
    
  }

  @Override
  public void setElements(PGElement input[]) {
    super.setElements(input);
    try {
      pointA = (PointPosition) inputs[0];
      pointB = (PointPosition) inputs[1];
    } catch (Exception e) {
      e.printStackTrace();
    }
    pointAVec=pointA.coordinate;
    pointBVec=pointB.coordinate;
  }

  public PGElement[] createElements(Dispatcher disp) {
    outputs = new PGElement[1];
    outputs[0] = new Circle(disp);
    circle = (Circle) outputs[0];
    centerMatrix = circle.matrix;
    outputs[0].algorithm = this;

    ((Circle) outputs[0]).updateGeometry(construction);
    return outputs;
  }

  public void construct(ElementCollection ec) {
    setElements(new PGElement[] { ec.getPoint(0), ec.getPoint(1) });
  }

  public boolean isConstructible(ElementCollection ec) {
    return ec.countPoints() == 2;
  }

  @Override
  public int getFixedInputCount() {
    // One loaded parameter, the side count.
    return 1;
  }

  @Override
  public void fillInputs(Vector ca) {
    sideCount.assign((Complex) ca.elementAt(0));
  }

  @Override
  public void removeElements(Vector vc) {
      vc.addElement(sideCount);
  }

  @Override
  public String formatArgument(ValueFormat fd) {
    StringBuffer sb = new StringBuffer();
    sb.append(super.formatArgument(fd));
    sb.append(";");
        sb.append(sideCount.format());
    return sb.toString();
  }

  public int getConstructionType(ElementCollection ec) {
    return 0;
  }
}

package de.telnetec.algorithms;

import app.ui.CommandKey;
import app.FixedKey;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.RenderContext;
import de.telnetec.geometry.StateSink;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.Factory;

import java.util.Vector;

/**
 * A circle around one point, with a radius given as a parameter.
 */
public class CircleByFixedRadius extends ParameterBase implements
Parameterizable, Definable {
  Circle circle;

  PointPosition centerPoint;

  Matrix centerMatrix;

  Vec centerVec;

  private Complex radiusComplex = new Complex();

  private Complex inputComplex = new Complex();
  
  public CommandKey getParameterInfo() {
    return paramInfo;
  }

  private static CommandKey paramInfo = new FixedKey(0,
      3, 0, 202);

  public String getTypeCode() {
    return "2";
  }

  public void updateRadius(Complex complex){
    inputComplex.assign(complex);
    // The radius is stored squared, so makeCircle receives r squared. For example, 3 becomes 9.
    radiusComplex.assign(inputComplex).multiply(inputComplex);
  }
  
  public void update() {
    geometryModel.makeCircle(centerVec, radiusComplex, centerMatrix);
    centerMatrix.setState(centerVec.state);
  }

  @Override
  public void setInputs(PGElement input[]) {
    super.setInputs(input);
    try {
      centerPoint = (PointPosition) inputElements[0];
    } catch (Exception e) {
      e.printStackTrace();
    }
    centerVec=centerPoint.coordinates;
    
  }

  public PGElement[] createElements(Dispatcher disp) {
    outputElements = new PGElement[1];
    outputElements[0] = new Circle(disp);
    circle = (Circle) outputElements[0];
    centerMatrix = circle.matrix;
    outputElements[0].owner = this;

    ((Circle) outputElements[0]).updateGeometry(geometryModel);
    return outputElements;
  }

  public void createFrom(ElementCollection ec) {
    setInputs(new PGElement[] { ec.getPoint(0) });
  }

  public boolean isComplete(ElementCollection ec) {
    return ec.countPoints() == 1;
  }

  public int getSignature() {
    return 2;
  }

  public Factory getFactory() {
    return NotHiddenFilter.getInstance();
  }

  @Override
  public int getParamCount() {
    return 1;
  }

  @Override
  public void setParams(Vector ca) {
    // setParams stores its value as the squared radius as it is, with no squaring, unlike
    // updateRadius.
    radiusComplex.assign((Complex) ca.elementAt(0));
  }

  @Override
  public void getParams(Vector vc) {
    vc.addElement(radiusComplex);
  }

  @Override
  public String getDescription(RenderContext fd) {
    StringBuffer sb = new StringBuffer();
    sb.append(super.getDescription(fd));
    sb.append(";");
    // The description shows the unsquared input value, which is not restored by load.
    sb.append(inputComplex.format());
    return sb.toString();
  }

  public int getPointsNeeded(ElementCollection ec) {
    return 0;
  }

  @Override
  public void save(StateStream ss, StateSink s) {
    super.save(ss, s);
    ss.store(radiusComplex);
    s.store(radiusComplex);
  }

  @Override
  public void load(StateStream ss, StateSink s) {
    super.load(ss, s);
    ss.restore(radiusComplex);
    s.restore(radiusComplex);
  }
}

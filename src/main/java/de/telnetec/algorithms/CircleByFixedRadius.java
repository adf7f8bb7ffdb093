/*
 * Builds a circle of a set radius around one center point. The radius arrives as a complex
 * parameter and is stored squared. recompute hands that squared value and the center to the
 * construction's makeCircle, then copies the center's state flag onto the circle. Saving keeps the
 * squared value and loading takes its square root back. addPoints and removePoints register the
 * squared value with the state stream and element lists.
 */
package de.telnetec.algorithms;

import app.ui.CommandKey;
import app.ui.StringAttribute;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitFilter;

import java.util.Vector;

public class CircleByFixedRadius extends Algorithm implements
Parameterizable, AlgorithmHandle, AlgorithmInfo {
  Circle circle;

  PointPosition centerPoint;

  Matrix centerMatrix;

  Vec centerVec;

  /**
   * Square of the entered radius; this is the value makeCircle receives.
   */
  private Complex radiusComplex = new Complex();

  /**
   * The radius as entered, kept for the description.
   */
  private Complex inputComplex = new Complex();
  
  public CommandKey getStyle2() {
    return paramInfo;
  }

  /**
   * Shared by all instances as the parameter descriptor that getStyle2 returns.
   */
  private static CommandKey paramInfo = new StringAttribute(0,
      3, 0, 202);

  public String getKey() {
    return "2";
  }

  /** The radius a new circle gets: the key's value. */
  public String getTitle() {
    return getKey();
  }

  /** The radius is entered as a plain script value. */
  public String getSubtitle() {
    return "";
  }

  public String getHelpText() {
    return "";
  }

  public void setComplex(Complex radius) {
    setParam(radius);
  }

  public void setParam(Complex complex){
    inputComplex.assign(complex);
    // Squares the input, so 3 becomes 9.
    radiusComplex.assign(inputComplex).multiply(inputComplex);
  }
  
  public void recompute() {
    construction.makeCircle(centerVec, radiusComplex, centerMatrix);
    centerMatrix.setState(centerVec.flag);
  }

  @Override
  public void setElements(PGElement input[]) {
    super.setElements(input);
    try {
      centerPoint = (PointPosition) inputs[0];
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Aliases the center's coordinate, so recompute follows a moving center.
    centerVec=centerPoint.coordinate;
    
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
    setElements(new PGElement[] { ec.getPoint(0) });
  }

  public boolean isConstructible(ElementCollection ec) {
    return ec.countPoints() == 1;
  }

  public int getKind() {
    return 2;
  }

  public HitFilter getPort() {
    return NotHiddenFilter.getInstance();
  }

  @Override
  public int getFixedInputCount() {
    return 1;
  }

  @Override
  public void fillInputs(Vector ca) {
    // Reverses setParam when loading: a stored 9 restores the input value 3.
    radiusComplex.assign((Complex) ca.elementAt(0));
    inputComplex.assign(radiusComplex).sqrt();
  }

  @Override
  public void removeElements(Vector vc) {
    // Saves the squared value, which is the form fillInputs expects.
    vc.addElement(radiusComplex);
  }

  @Override
  public String formatArgument(ValueFormat fd) {
    StringBuffer sb = new StringBuffer();
    sb.append(super.formatArgument(fd));
    sb.append(";");
    // The description shows the unsquared input value, which load restores as the root of the
    // stored square.
    sb.append(inputComplex.format());
    return sb.toString();
  }

  public int getConstructionType(ElementCollection ec) {
    return 0;
  }

  @Override
  public void addPoints(StateStream ss, ElementLists s) {
    super.addPoints(ss, s);
    ss.addComplex(radiusComplex);
    s.addComplex(radiusComplex);
  }

  @Override
  public void removePoints(StateStream ss, ElementLists s) {
    super.removePoints(ss, s);
    ss.removeComplex(radiusComplex);
    s.removeComplex(radiusComplex);
  }
}

/*
 * Builds a line through one input point in a chosen direction and lets that direction be dragged.
 * The direction lives in angleVec, and recompute crosses it with the base point to give the output
 * line's coordinate, working in the frame of labelPoint when one is set. Dragging shares state
 * across calls: moveElement records a target and clears fixed, cancel derives position and tip
 * from the current line and either that target or a perturbed copy, and applyComplex or
 * getSubtitle turns tip into a new angleVec. The angle is offered as a script attribute and
 * printed in degrees by formatArgument.
 */
package de.telnetec.algorithms;

import app.ui.StringAttribute;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ScriptAssignment;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitFilter;

import java.text.DecimalFormat;
import java.util.Vector;

public class Through extends Algorithm implements SemiMultiAddable, Draggable {

  /**
   * Prints at most two decimals and at least one integer digit, for example 135 or 22.5.
   */
  public static final DecimalFormat angleFormat = new DecimalFormat("##0.##");

  GeometryElement line;

  public PointPosition basePoint;

  private Vec position = new Vec();
  private Vec tip = new Vec();
  private Vec targetVec = new Vec();

  /**
   * Set by finish and cleared by moveElement; cancel uses it to choose between a perturbed copy of
   * the current line and the line toward targetVec.
   */
  boolean fixed;

  private Vec angleVec = new Vec();

  /**
   * Index 110 selects the first branch of getAttribute.
   */
  public static final CommandKey ANGLE_ATTR =
    new ScriptAssignment(
      0,
      0,
      1,
      110,
      "angle",
      "if (abs(tmpval-round(tmpval)) < 0.001, " + "tmpval = tmpval°);");

  /**
   * Index 111 selects the vector branch of getAttribute, but it is never added to attributes, so
   * only ANGLE_ATTR is listed.
   */
  public static final CommandKey SLOPE_ATTR =
    new StringAttribute(
      0,
      0,
      2,
      111);
  protected static Vector attributes =
    new Vector();

  static {
    attributes.add(ANGLE_ATTR);
  }

  @Override
  public Vector getAttributes() {
    return attributes;
  }

  @Override
  public Object getAttribute(CommandKey prop, ValueFormat env)
    throws CommandException {
    switch (prop.getIndex()) {
      case 110:
        // Both attribute values are read from the output line, not from angleVec.
        return outputs[0].evaluate(12);

      case 111:
        return outputs[0].evaluateVector(7);
      default :
        throw new CommandException(
          this,
          prop,
          null);
    }
  }


  /**
   * Scratch vector shared by recompute and cancel, so the base point is copied before it is mapped
   * by M.
   */
  Vec tmpVec = new Vec();

  public void recompute() {
    // Without labelPoint the line is the cross product of direction and base point; otherwise the
    // base point is mapped by M, crossed, and the line mapped back by the inverse of M, and in
    // both cases the base point's flag is carried over.
    if (labelPoint == null) {
      line.coordinate.setCross(angleVec, basePoint.coordinate).applyFlag(basePoint.coordinate.flag);
    } else {
      tmpVec.copyFrom(basePoint.coordinate);

      labelPoint.transformVecByM(tmpVec);
      line.coordinate.setCross(angleVec, tmpVec);
      labelPoint.transformVecByInvM(line.coordinate).applyFlag(basePoint.coordinate.flag);
    }

  }

  public void applyComplex(Complex k) {
    // k blends position and tip, and the blend is crossed with UNIT_Z and normalized to give the
    // direction recompute uses.
    angleVec.interpolateComplex(position, tip, k);
    angleVec.crossWith(Vec.UNIT_Z).normalizeLargest();
  }

  public void getSubtitle() {
    // Same as applyComplex but uses tip itself, with no interpolation.
    angleVec.copyFrom(tip);
    angleVec.crossWith(Vec.UNIT_Z).normalizeLargest();
  }

  public void moveElement(PGElement h, Vec v) {
    if (labelPoint == null) {
      // The target is kept in the same frame recompute works in; clearing fixed makes the next
      // cancel aim the tip at it.
      targetVec.copyFrom(v);
    } else {
      targetVec.copyFrom(v);

      labelPoint.transformVecByM(targetVec);
    }
    fixed = false;
  }

  public void cancel() {
    if (labelPoint == null) {
      position.copyFrom(line.coordinate).normalizeLargest();
    } else {
      position.copyFrom(line.coordinate);

      labelPoint.transformVecByInvN(position).normalizeLargest();

    }

    if (fixed) {

      // After finish, tip is the current line with 0.02 of noise added, so interpolation runs
      // between two nearly equal lines.
      tip.copyFrom(position).addNoise(0.02);
    } else {

      if (labelPoint == null) {

        // Otherwise tip is the line joining the base point and the drag target, both in the
        // labelPoint frame when one is set.
        tip.setCross(basePoint.coordinate, targetVec).normalizeLargest();
      } else {
        tmpVec.copyFrom(basePoint.coordinate);

        labelPoint.transformVecByM(tmpVec);

        tip.setCross(tmpVec, targetVec).normalizeLargest();
      }
    }

  }

  public void finish() {
    fixed = true;
  }

  @Override
  public void addPoints(StateStream creator, ElementLists e) {
    super.addPoints(creator, e);
    // angleVec is registered alongside the inherited points; removePoints takes it out of both
    // again.
    creator.add(angleVec);
    e.add(angleVec);
  }
  @Override
  public void removePoints(StateStream destroyer, ElementLists e) {
    super.removePoints(destroyer, e);
    destroyer.remove(angleVec);
    e.remove(angleVec);
  }

  public PGElement[] createElements(Dispatcher g) {
    outputs = new PGElement[] { new GeometryElement(g)};
    line = (GeometryElement) outputs[0];
    line.algorithm = this;
    return outputs;
  }

  @Override
  public void setElements(PGElement[] in) {
    super.setElements(in);
    try {
      // If inputs[0] is not a PointPosition the exception is printed and basePoint keeps its
      // earlier value.
      basePoint = (PointPosition) inputs[0];
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public Class associate() {
    return Join.class;
  }

  public void construct(ElementCollection selection) {
    PGElement in[] = new PGElement[] {
      selection.getPoint(0)};
    setElements(in);

  }

  public boolean isConstructible(ElementCollection selection) {
    // Exactly one selected element is accepted; construct then takes it as a point.
    if (selection.size() != 1)
      return false;
    else
      return true;
  }

  public int getConstructionType(ElementCollection selection) {
    return 0;
  }

  public int getKind() {
    return 0;
  }

  public HitFilter getPort() {
    return PointFilter.getInstance();
  }

  @Override
  public int getFixedInputCount() {
    return 1;
  }

  @Override
  public void fillInputs(Vector v) {
    // The first entry must be a Vec and becomes the direction; removeElements puts angleVec into
    // the same kind of list.
    angleVec.copyFrom((Vec) v.elementAt(0));
  }

  @Override
  public void removeElements(Vector v) {
    v.addElement(angleVec);
  }

  @Override
  public void insertElement(Vector v, PGElement h) {
    // Adds an incidence relation between the input point and the output line, computed once before
    // it is handed back in v.
    BaseAlgorithm  b = new IncidenceAlgorithm();
    b.setElements(new PGElement[] { inputs[0], outputs[0]});
    b.createElements(h.dispatcher);
    b.recompute();
    v.addElement(b);
  }

  @Override
  public String formatArgument(ValueFormat env) {

    StringBuffer buf = new StringBuffer();
    buf.append(super.formatArgument(env));
    buf.append(";");

    // Folds the angle into [0, 180): re1 = 1, re2 = 1 gives atan2 45, negated to -45, then 135;
    // re1 = 1, re2 = -1 gives 45 directly.
    double angle = -Math.atan2(angleVec.re2, angleVec.re1) * 180 / Math.PI;
    if (angle < 0)
      angle += 180.0;
    buf.append(angleFormat.format(angle));
    buf.append('°');

    return buf.toString();
  }

public boolean canAccept(AlgorithmApi al){
    // Accepts only another Through whose first parent is the very same input object.
    if (al instanceof Through) {
      if (al.getParents()[0] == inputs[0])
      return true;
    }
    
    return false;
  }
}

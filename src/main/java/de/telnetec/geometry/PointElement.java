/*
 * A point element that keeps its homogeneous coordinates in one Vec, shared under several alias
 * names, with a label position beside them. It adds read-only coordinate strings and point style
 * and pin attributes to the inherited attribute list and routes their ids before deferring to the
 * superclass, serializes the coordinates after the superclass state, and writes a setLabelPos line
 * after its script code. Reality, renderability, sameness and incidence are all decided from the
 * coordinates.
 */
package de.telnetec.geometry;

import app.ui.BooleanType;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.Logger;
import app.ui.ReadOnlyStringValue;
import app.ui.ScriptException;
import app.ui.ScriptWriter;
import app.ui.Settings;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * This is the container for all points. Points have knowledge
 * of their coordinates.
 */

public class PointElement extends ConstructedElement 
{
  private static final Logger logger= 
    Logger.forName("de.telnetec.geometry.PGFlat");
  public Vec coordinate=new Vec();  
  /** Other names under which callers read coordinate: the same Vec object (never reassigned). */
  public final Vec coords = coordinate, position = coordinate, vector = coordinate, m = coordinate,
      coordinates = coordinate, vec = coordinate, coord = coordinate;
  public ParamState labelPosition=new ParamState(this);

  public static final CommandKey firstCoordParam=
    new ReadOnlyStringValue(0,0,21,2);
  public static final CommandKey secondCoordParam=
    new ReadOnlyStringValue(0,0,22,3);
  /** the pinning of the element defaults (id 179): kept in the appearance, as the defaults set it */
  public static final CommandKey PINNED = new BooleanType(1, 0, 14, 179);
  /**
   * Id 17 is routed to the style's filled flag by getAttribute and setAttribute.
   */
  public static final CommandKey labelSizeParam=
    new BooleanType(1,0,13,17,
		    true); 

  /** an element docked to a point sits at the point */
  @Override
  public Vec dockPosition(AbstractDockablePG docked) {
    // Returns the live coordinate object, not a copy.
    return coordinate;
  }

  public PointElement(Dispatcher cbs) {
    super(cbs);
  }

  private Vector ownParams;

  @Override
  public Vector getAttributes() {
    if (ownParams==null) {
      // super.getAttributes() returns the superclass's cached vector, so these keys are appended
      // to that same object, once, on the first call.
      ownParams=super.getAttributes();
      ownParams.add(firstCoordParam);
      ownParams.add(labelSizeParam);
      ownParams.add(ConstructedElement.strokeWidthParam);
      ownParams.add(ConstructedElement.fillParam);
      ownParams.add(ConstructedElement.strokeParam);
    }
    return ownParams;
  }

  @Override
  public Object getAttribute(CommandKey cmd,ValueFormat o)
    throws CommandException {
    switch (cmd.getId()) {
    case 2: return getFirstCoord();
    case 3: return getSecondCoord();
    case 17: return style.isFilled();
    case 179: return appearance.pinned;
    default: return super.getAttribute(cmd,o);
    }
  }

  @Override
  public void setAttribute(CommandKey cmd, CommandArgument s)
      throws CommandException,ScriptException {
    switch (cmd.getId()) {
      case 17: style.setFilled(s.asBoolean());
        break;
      case 179: appearance.pinned = s.asBoolean();
        break;
    default:
      super.setAttribute(cmd, s);
      break;
    }
  }

  public void setCoordinates(Vec v) {
    coordinate.copyFrom(v);
  }

  public boolean isInfinite() {
    return coordinate.flag!=0;
  }

  public boolean isRenderable() {
    // All five conditions must hold; for example a valid real point whose third coordinate is near
    // zero lies at infinity and is not renderable.
    boolean inf=real &&
      valid &&
      inPorts && 
      style.getFillOpacity()>0 &&
      coordinate!=null && !coordinate.thirdNearZero();
    // The message is built only when logging is enabled.
    if (logger.isEnabled()) {
      logger.log("I: "+toString()+hashCode()+
		   "; real: "+real+
		   "; valid: "+valid+
		   "; isInPorts: "+inPorts+
		   "; appearance.visibility >0: "+(style.getFillOpacity()>0)+
		   "; coord!=null:"+(coordinate!=null)+
		   "!coord.isAlmostInfinity:"+!coordinate.thirdNearZero());
    }
    return inf;
  }

  /** set when a real point with visible fill becomes imaginary: its view needs a redraw */
  boolean needsRedraw;

  /** the coordinates as the element writes its value (read-only attribute 2) */
  public String getFirstCoord() {
    return formatValue(ValueFormat.DEFAULT);
  }

  /** the homogeneous coordinates (read-only attribute 3) */
  public String getSecondCoord() {
    StringBuffer buf = new StringBuffer(40);
    PGFormat.formatPointHomo(buf, coordinate);
    return buf.toString();
  }

  public boolean updateReal() {
    boolean nr=coordinate.imaginaryNearZero();
    // needsRedraw uses the old real before it is overwritten: it is set only when a point was
    // real, has turned imaginary and has fill opacity above 0.01.
    needsRedraw= real && !nr && style.getFillOpacity()>0.01F;
    real=nr;
    return nr;
  }

  @Override
  public boolean isSameElement(PGElement element) {
    // A Relaxation decides sameness itself with the arguments swapped; otherwise both must be of
    // exactly the same class and closer than 0.00002.
    if (element instanceof Relaxation) {
      return element.isSameElement(this);
    } 

    return element.getClass()==getClass() &&
      ((PointElement)element).coordinate.distance(coordinate)<0.00002;
  }

  /** 
   * Whether points may touch Segment2 elements.
   */

  protected static boolean segmentsAreFine=
    Settings.getBoolean("cinderella.segmentsAreFine",true);

  @Override
  public boolean isIncidentTo(PGElement element) {
    Complex s=new Complex();

    // Two points are incident when their separation is zero and their classes differ, so two
    // points of the same class never are; Segment2 elements take part only while segmentsAreFine
    // is set.
    if (element instanceof PointElement &&
	(segmentsAreFine || !(element instanceof Segment2))) {
	s.setSeparation(coordinate,((PointElement)element).coordinate);
	return s.isZero() 
	  && element.getClass()!=getClass() 
	  ;
    } 
    // Circle incidence is checked only when this point is a PointPosition.
    if (element instanceof Circle && this instanceof PointPosition) {
	s.setIncidence(((Circle)element).matrix,coordinate);
	return s.isZero();
    } 
    return false;
  }


  @Override
  public void writeState(StateStream d) {
    // The coordinates follow the superclass state, and readState reads them in the same order so
    // the stream stays aligned.
    super.writeState(d);
    d.writeVec(coordinate);
  }

  @Override
  public void readState(StateStream d) {
    super.readState(d);
    d.readVec(coordinate);
  }

  @Override
  public String formatValue(ValueFormat c) {
    StringBuffer buf=new StringBuffer(40);
    c.formatPoint(buf,coordinate);
    return buf.toString();
  }

  /**
   * Writes the code for the element, followed by its
   * label position.
   */

  @Override
  public void writeCodeWithLayout(PrintWriter out, ScriptWriter s) {
    super.writeCodeWithLayout(out,s);

    StringBuffer buf=new StringBuffer();

    // The line has the form element.setLabelPos followed by the label position's describe() text
    // and a semicolon, using the element's string form.
    buf.append(this);
    buf.append(".setLabelPos");
    buf.append(labelPosition.describe());
    buf.append(";");

    out.println(buf);
  }

  public String setLabelPos(Complex p, Complex q,
                            Complex r, Boolean b,Complex d,Complex e
      ,Complex f
      ) {
    // The first three arguments and the last are truncated to ints and the others give their real
    // parts; the result is copied into the existing labelPosition and its description is returned.
    ParamState other=new ParamState((int)p.re,(int)q.re,(int)r.re,
                                    b.booleanValue(),d.re,e.re,(int)f.re,this);
    labelPosition.copyFrom(other);
    return labelPosition.describe();
  }

  @Override
  public ElementHandler accept(PortFactory3 factory)
  {
      return factory.createPort(this);
  }

  public boolean isDrawable() {
    return true;
  }

  public boolean isDerived() {
    return false;
  }

}

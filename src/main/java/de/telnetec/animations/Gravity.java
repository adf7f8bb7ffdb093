/*
 * Pulls every mass in the shared masses list with one force taken from two points: execute reads
 * both points, derives a force along the line between them, and adds it, scaled by each mass's
 * mass, to the masses' fx and fy. endStage runs the same pull at each solver stage. setParams must
 * be called first, since it binds the points and the list that execute reads.
 */
package de.telnetec.animations;

import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.DoubleSlider;
import de.telnetec.controls.inspector.DoubleText;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Segment2;
import de.telnetec.math.Complex;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Vector;

public class Gravity extends BehaviorAdaptor {
  static String whoAmI="Gravity";

  public Segment2 s;
  public PointPosition p1;
  public PointPosition p2;
  
  public double strength=0.0005;

  public double fx;
  public double fy;

  public Vector masses;

  public static DoubleSlider strengthSlider=new DoubleSlider(0.0, 0.001, false, Color.red,true);
  public static DoubleText strengthText   =new DoubleText();
  public static ComponentWrapper strengthLabel  =Inspector.createStringWrapper("gravity");

  public void execute(int level) {
    double x1=p1.coords.re1/p1.coords.re3;
    double y1=p1.coords.re2/p1.coords.re3;
    double x2=p2.coords.re1/p2.coords.re3;
    double y2=p2.coords.re2/p2.coords.re3;

    // The vector from p1 to p2 is scaled by strength times its length, so the force grows with the
    // square of the distance: p1 at (0,0), p2 at (3,4) and strength 0.0005 give l=5, fx=0.0075 and
    // fy=0.01.
    double l=Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
    fx=-(x1-x2)*strength*l;
    fy=-(y1-y2)*strength*l;
    for (int i=0;i<masses.size();i++) {
      Mass m=(Mass)masses.elementAt(i);
      m.fx+=fx*m.mass;
      m.fy+=fy*m.mass;
    }
  }

  /**
   * The pull of each stage of the solver acts on the masses.
   */
  public void endStage(int stage) {
    execute(stage);
  }

  public void setParams(LabeledElement s,LabeledElement p1,LabeledElement p2,Complex st) {
    this.s=(Segment2)s.element;
    this.p1=(PointPosition)p1.element;
    this.p2=(PointPosition)p2.element;
    this.strength=st.re;
    s.element.setBehavior(this);
    masses=kernel.animations.masses;
  }

  public void writeScript(PrintWriter out,GlobalSimulation sim) {
    out.println("behavior {Gravity();");
    out.println("          setParams("+s+","+p1+","+p2+","+strength+");");
    writeBaseScript(out,this,sim);
    out.println("         }");    
  }

}

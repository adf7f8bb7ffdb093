/*
 * The floor height is -re3/re2 of the line's coordinates, where the line meets x = 0. A mass past
 * it is put yoff back, with vy reversed and scaled by ydamp and vx scaled by xdamp.
 */
package de.telnetec.animations;

import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.math.Complex;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * Treats the line s as a horizontal floor. Any mass whose y passes it after a step of the
 * simulation is put back and bounced.
 */
public class Floor extends BehaviorAdaptor {
 
  static String whoAmI = "Floor"; 
 
  public GeometryElement s;
  public Vector masses;
   
  public double xdamp = 0.05;
  public double ydamp = 0.5;
  public double yoff = 0.01;
      
  
  public void applyForces() {
    double w = -s.coords.re3/s.coords.re2;
    for (int i=0; i<masses.size(); i++) {
     Mass mass = (Mass)masses.elementAt(i);
     if (mass.y > w) {
       mass.y = w - yoff;
       // The factors act directly: ydamp 0.5 turns vy = 4 into -2.
       mass.vy = -mass.vy*ydamp;
       mass.vx = mass.vx*xdamp;
     }
    }
  }


  public void setParams(LabeledElement s, Complex xd, Complex yd, Complex yo) {
    this.s = (GeometryElement)s.element;
    xdamp = xd.re;
    ydamp = yd.re;
    yoff = yo.re;
    this.s.setBehavior(this);
    masses = kernel.animations.masses;
  }
  
  public void writeScript(PrintWriter out, GlobalSimulation sim) {
    out.println("behavior {Floor();");
    out.println("          setParams("+s+","+xdamp+","+ydamp+","+yoff+");");
    writeBaseScript(out, this, sim);
    out.println("         }");
  }


}

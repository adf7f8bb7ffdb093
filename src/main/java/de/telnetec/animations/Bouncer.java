/*
 * Bounces masses off the segment between p1 and p2. On each call, applyForces checks every mass in
 * the simulation's mass list against its previous position, and on a crossing puts it back and
 * rebuilds its velocity. setParams wires the elements and the mass list, and writeScript writes
 * the same parameter values back.
 */
package de.telnetec.animations;

import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;

import java.io.PrintWriter;
import java.util.Vector;

public class Bouncer extends BehaviorAdaptor {
 
  static String whoAmI = "Bouncer";
 
  public GeometryElement s;
  public PointPosition p1;
  public PointPosition p2;
  public Vector masses;
   
  public double xdamp = 0;
  public double ydamp = 0;
  public boolean motorChanger = false;
      
  
  /**
   * Twice the signed area of the triangle of the three points; its sign tells on which side of the
   * first two points the third lies. Example: (0,0),(2,0),(1,1) gives 2, while (1,-1) gives -2.
   */
  double det(double x1, double y1, double x2, double y2, double x3, double y3) {
     return x2*y3-x3*y2+x3*y1-x1*y3+x1*y2-x2*y1;
  }
   

  public void applyForces() {
    double w = -s.coords.re3/s.coords.re2;
    double x1 = p1.coords.re1/p1.coords.re3;
    double y1 = p1.coords.re2/p1.coords.re3;
    double x2 = p2.coords.re1/p2.coords.re3;
    double y2 = p2.coords.re2/p2.coords.re3;
    double n = Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
    // (nx,ny) is the unit vector along the segment, pointing from p2 to p1.
    double nx = (x1-x2)/n;
    double ny = (y1-y2)/n;
    
    for (int i=0; i<masses.size(); i++) {
     Mass mass = (Mass)masses.elementAt(i);
     
     // the mass crossed the segment p1p2 during the last step
     if (det(x1,y1,x2,y2,mass.x,mass.y) * det(x1,y1,x2,y2,mass.xo,mass.yo) < 0 &&
	 det(x1,y1,mass.x,mass.y,mass.xo,mass.yo) * det(x2,y2,mass.x, mass.y, mass.xo, mass.yo) < 0) {
       if (motorChanger) 
         kernel.animations.motor.setMode(1 - kernel.animations.motor.getMode());
         //Berechne senkrechte und waagrechte Komponente der Geschwindigkeit
       double  ss1 = nx*mass.vx+ny*mass.vy;
       // ss1 is the velocity along the segment and ss2 is the velocity along (ny,-nx). The new
       // velocity keeps ss1 times (1-xdamp) and reverses ss2, times (1-ydamp). Example: n = (1,0),
       // v = (3,-4) gives ss2 = 4, so vy becomes 4*(1-ydamp).
       double  ss2 = ny*mass.vx-nx*mass.vy;
         mass.x = mass.xo;
         mass.y = mass.yo;
       //damp senkrechte Komponente
       mass.vx = nx*ss1*(1-xdamp);
       mass.vy = ny*ss1*(1-xdamp);
       //damp waagrechte Komponente
       mass.vx += -ny*ss2*(1-ydamp);
       mass.vy += nx*ss2*(1-ydamp);
     }
    }
  }

  public void setParams(LabeledElement s, LabeledElement p1, LabeledElement p2, Complex xd, Complex yd, Boolean mc) {
    this.s = (GeometryElement)s.element;
    this.p1 = (PointPosition)p1.element;
    this.p2 = (PointPosition)p2.element;
    // The script gives the factor kept, so 0.9 stores a damping of 0.1; writeScript writes
    // 1-xdamp, which gives 0.9 again.
    xdamp = 1-xd.re;
    ydamp = 1-yd.re;
    motorChanger = mc.booleanValue();
    this.s.setBehavior(this);
    masses = kernel.animations.masses;
  }
  
  public void writeScript(PrintWriter out, GlobalSimulation sim) {
    out.println("behavior {Bouncer();");
    out.println("          setParams("+s+","+p1+","+p2+","+(1-xdamp)+","+(1-ydamp)+","+motorChanger+");");
    writeBaseScript(out, this, sim);
    out.println("         }");
  }


}

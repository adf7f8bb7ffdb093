package de.telnetec.animations;

import de.telnetec.controls.inspector.Checkbox;
import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.DoubleSlider;
import de.telnetec.controls.inspector.DoubleText;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Reflects masses that cross the segment p1p2. The motion along the segment and across it are
 * damped separately.
 */
public class Bouncer extends BehaviorAdaptor {
 
  static String whoAmI = "Bouncer";
 
  public PGLine s;
  public PGPoint p1;
  public PGPoint p2;
  public Vector masses;
   
  public double xdamp = 0;
  public double ydamp = 0;
  public boolean motorChanger = false;
      
  
  public static DoubleSlider xdampSlider = new DoubleSlider(0, 1, false, Color.red, true);
  public static DoubleText   xdampText = new DoubleText();
  public static ComponentWrapper xdampLabel = Inspector.createStringWrapper("xdamp");

  public static DoubleSlider ydampSlider = new DoubleSlider(0, 1, false, Color.red, true);
  public static DoubleText   ydampText = new DoubleText();
  public static ComponentWrapper ydampLabel = Inspector.createStringWrapper("ydamp");
  
  public static Checkbox changerCheck = new Checkbox();
  public static ComponentWrapper changerLabel = Inspector.createStringWrapper("motorchanger");

    
  public void registerInspect(Inspector ins) {
   if (ins != null) { 
     ins.addWrapper(s, xdampLabel, whoAmI);
     ins.addController(s, xdampSlider, this, "Xdamp", null, whoAmI);
     ins.addController(s, xdampText, this, "Xdamp", null, whoAmI);
    
     ins.addWrapper(s, ydampLabel, whoAmI);
     ins.addController(s, ydampSlider, this, "Ydamp", null, whoAmI);
     ins.addController(s, ydampText, this, "Ydamp", null, whoAmI);
     
     ins.addWrapper(s, changerLabel, whoAmI);
     ins.addController(s, changerCheck, this, "MotorChanger", null, whoAmI);
   }
  }
  

  /**
   * Twice the signed area of the triangle; its sign tells which side of line 1-2 point 3 lies on.
   * Example: (0,0),(1,0),(0,1) gives 1.
   */
  double det(double x1, double y1, double x2, double y2, double x3, double y3) {
     return x2*y3-x3*y2+x3*y1-x1*y3+x1*y2-x2*y1;
  }
   

  public void execute(int level) {
    double w = -s.coord.re3/s.coord.re2;
    double x1 = p1.coord.re1/p1.coord.re3;
    double y1 = p1.coord.re2/p1.coord.re3;
    double x2 = p2.coord.re1/p2.coord.re3;
    double y2 = p2.coord.re2/p2.coord.re3;
    double n = Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
    // (nx,ny) is the unit vector from p2 to p1.
    double nx = (x1-x2)/n;
    double ny = (y1-y2)/n;
    
    for (int i=0; i<masses.size(); i++) {
     Mass mass = (Mass)masses.elementAt(i);
     
     // the mass crossed the segment p1p2 during the last step
     if (det(x1,y1,x2,y2,mass.x,mass.y) * det(x1,y1,x2,y2,mass.xo,mass.yo) < 0 &&
	 det(x1,y1,mass.x,mass.y,mass.xo,mass.yo) * det(x2,y2,mass.x, mass.y, mass.xo, mass.yo) < 0) {
       if (motorChanger) 
         s.kernel.simulation.motor.dir= -s.kernel.simulation.motor.dir;
         //Berechne senkrechte und waagrechte Komponente der Geschwindigkeit
       double  ss1 = nx*mass.vx+ny*mass.vy;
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

  public void setParams(PGElement s, PGElement p1, PGElement p2, Complex xd, Complex yd, Boolean mc) {
    this.s = (PGLine)s;
    this.p1 = (PGPoint)p1;
    this.p2 = (PGPoint)p2;
    // The stored value is one minus the given one, so the applied factor equals the given value.
    // For example, 0.8 keeps 80 percent.
    xdamp = 1-xd.re;
    ydamp = 1-yd.re;
    motorChanger = mc.booleanValue();
    s.behavior = this;
    // kernel must be set before this call. The list is the simulation's own list of masses.
    masses = kernel.simulation.masses;
  }
  
  public void write(PrintWriter out, Simulation sim) {
    out.println("behavior {Bouncer();");
    out.println("          setParams("+s+","+p1+","+p2+","+xdamp+","+ydamp+","+motorChanger+");");
    writeLevels(out, this, sim);
    out.println("         }");
  }


}

package de.telnetec.animations;

import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.DoubleSlider;
import de.telnetec.controls.inspector.DoubleText;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.math.Complex;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Treats the line s as a horizontal floor. Any mass whose y passes it is put back and bounced.
 */
public class Floor extends BehaviorAdaptor {
 
  static String whoAmI = "Floor"; 
 
  public PGLine s;
  public Vector masses;
   
  public double xdamp = 0.05;
  public double ydamp = 0.5;
  public double yoff = 0.01;
      
  
  public static DoubleSlider xdampSlider = new DoubleSlider(0, 1, false, Color.red, true);
  public static DoubleText   xdampText = new DoubleText();
  public static ComponentWrapper xdampLabel = Inspector.createStringWrapper("xdamp");

  public static DoubleSlider ydampSlider = new DoubleSlider(0, 1, false, Color.red, true);
  public static DoubleText   ydampText = new DoubleText();
  public static ComponentWrapper ydampLabel = Inspector.createStringWrapper("ydamp");

  public static DoubleText   yoffText = new DoubleText();
  public static ComponentWrapper yoffLabel = Inspector.createStringWrapper("yoff");
 
  
 
  
  public void registerInspect(Inspector ins) {
   if (ins != null) { 
     ins.addWrapper(s, xdampLabel, whoAmI);
     ins.addController(s, xdampSlider, this, "Xdamp", null, whoAmI);
     ins.addController(s, xdampText, this, "Xdamp", null, whoAmI);
    
     ins.addWrapper(s, ydampLabel, whoAmI);
     ins.addController(s, ydampSlider, this, "Ydamp", null, whoAmI);
     ins.addController(s, ydampText, this, "Ydamp", null, whoAmI);
     
     ins.addWrapper(s, yoffLabel, whoAmI);
     ins.addController(s, yoffText, this, "Yoff", null, whoAmI);
   }
  }

   
  public void execute(int level) {
    // The y-value where the line meets the vertical axis. The line's x component is ignored, so
    // only a horizontal line works as intended.
    double w = -s.coord.re3/s.coord.re2;
    for (int i=0; i<masses.size(); i++) {
     Mass mass = (Mass)masses.elementAt(i);
     if (mass.y > w) {
       // yoff puts the mass just short of the floor, so the next step does not count it as
       // crossing again.
       mass.y = w - yoff;
       // Here the damp values are the fractions kept. Default ydamp 0.5 turns vy 2 into -1.
       mass.vy = -mass.vy*ydamp;
       mass.vx = mass.vx*xdamp;
     }
    }
  }


  public void setParams(PGElement s, Complex xd, Complex yd, Complex yo) {
    this.s = (PGLine)s;
    xdamp = xd.re;
    ydamp = yd.re;
    yoff = yo.re;
    s.behavior = this;
    // kernel must be set before this call. The list is the simulation's own list of masses.
    masses = kernel.simulation.masses;
  }
  
  public void write(PrintWriter out, Simulation sim) {
    out.println("behavior {Floor();");
    out.println("          setParams("+s+","+xdamp+","+ydamp+","+yoff+");");
    writeLevels(out, this, sim);
    out.println("         }");
  }


}

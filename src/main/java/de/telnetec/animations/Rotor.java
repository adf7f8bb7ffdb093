package de.telnetec.animations;

import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.DoubleSlider;
import de.telnetec.controls.inspector.DoubleText;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.io.PrintWriter;

/**
 * Moves point p around point m on a circle, keeping the starting radius.
 */
public class Rotor extends BehaviorAdaptor {
  static String whoAmI = "Rotor";   
  
  public PGPoint m;
  public PGPoint p;
  public double delta = 0.0;
  public double start, time;
  public double l, x1,x2,y1,y2, dir=1;
  public Vec pos = new Vec();
   
  public static DoubleSlider deltaSlider = new DoubleSlider(0,0.06,false, Color.red,true);
  public static DoubleText deltaText = new DoubleText();
  public static ComponentWrapper deltaLabel = Inspector.createStringWrapper("speed");
    
  public void registerInspect(Inspector ins) {
    if(ins!=null) {
    ins.addWrapper(p, deltaLabel, whoAmI);
    ins.addController(p, deltaSlider, this, "Delta", null, whoAmI); 
    ins.addController(p, deltaText, this, "Delta", null, whoAmI); 
    }
  }
    
    public void init() {
    x1 = p.coord.re1/p.coord.re3;
    y1 = p.coord.re2/p.coord.re3;
    x2 = m.coord.re1/m.coord.re3;
    y2 = m.coord.re2/m.coord.re3;
    l = Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
    // The angle is stored in turns, from 0 to 1, with atan2 taking x first so that it matches the
    // sin and cos order in execute.
    start = Math.atan2(x1-x2,y1-y2)/Math.PI/2;
    time = start;
    }
    
    // advances the rotation angle and moves p on the circle around m
    public void execute(int level) {
    // Dividing by acc keeps the speed per simulation step the same at any accuracy. The wrap keeps
    // time within [0,1].
    time+=delta*dir/kernel.simulation.acc;
    if(time > 1) time -= 1;
    if(time < 0) time += 1;
    double x = l * Math.sin(time*2*Math.PI) + x2;
    double y = l * Math.cos(time*2*Math.PI) + y2;
    pos.assign(x,y,1);

    p.kernel.simulateMove(p,pos);
    }

    public void setParams(PGElement p, PGElement m, Complex de) {
      this.p = (PGPoint)p;
      this.m = (PGPoint)m;
      this.delta = de.real;
      // Attaches this rotor to the point, so the point is driven by it.
      p.behavior = this;
    }
    
    // write a behavior to a PrintWriter 
    public void write(PrintWriter out, Simulation sim) {
      out.println("behavior {Rotor();");
      out.println("          setParams("+p+","+m+","+delta+");");
      writeLevels(out, this, sim);
      out.println("         }");
    }
    
}

package de.telnetec.animations;

import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.DoubleSlider;
import de.telnetec.controls.inspector.DoubleText;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.io.PrintWriter;

/**
 * Moves point p around point m on a circle, keeping the starting radius.
 */
public class Rotor extends BehaviorAdaptor {
  static String whoAmI = "Rotor";   
  
  public PointPosition m;
  public PointPosition p;
  public double delta = 0.0;
  public double start, time;
  public double l, x1,x2,y1,y2, dir=1;
  public Vec pos = new Vec();
   
  public static DoubleSlider deltaSlider = new DoubleSlider(0,0.06,false, Color.red,true);
  public static DoubleText deltaText = new DoubleText();
  public static ComponentWrapper deltaLabel = Inspector.createStringWrapper("speed");
    
    public void init() {
    x1 = p.coords.re1/p.coords.re3;
    y1 = p.coords.re2/p.coords.re3;
    x2 = m.coords.re1/m.coords.re3;
    y2 = m.coords.re2/m.coords.re3;
    l = Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
    // The angle is stored in turns, from 0 to 1, with atan2 taking x first so that it matches the
    // sin and cos order in execute.
    start = Math.atan2(x1-x2,y1-y2)/Math.PI/2;
    time = start;
    }
    
    // advances the rotation angle and moves p on the circle around m
    public void execute(int level) {
    // Multiplying by the time step keeps the speed per unit of time the same at any step size.
    // The wrap keeps time within [0,1].
    time+=delta*dir*dt;
    if(time > 1) time -= 1;
    if(time < 0) time += 1;
    double x = l * Math.sin(time*2*Math.PI) + x2;
    double y = l * Math.cos(time*2*Math.PI) + y2;
    pos.set(x,y,1);

    kernel.geometryManager.movePoint(p,pos);
    }

    private double dt;

    public void setTimeStep(double dt) {
      this.dt = dt;
    }

    /**
     * Each step the simulation accepts turns the point on.
     */
    public void loadStage(int slot) {
      execute(0);
    }

    public void setParams(LabeledElement p, LabeledElement m, Complex de) {
      this.p = (PointPosition)p.element;
      this.m = (PointPosition)m.element;
      this.delta = de.re;
      // Attaches this rotor to the point, so the point is driven by it.
      p.element.setBehavior(this);
    }
    
    // write a behavior to a PrintWriter 
    public void writeScript(PrintWriter out, GlobalSimulation sim) {
      out.println("behavior {Rotor();");
      out.println("          setParams("+p+","+m+","+delta+");");
      writeBaseScript(out, this, sim);
      out.println("         }");
    }
    
}

/*
 * Drives a point p around a centre point m on a circle. init takes p's radius and angle about m
 * from the current positions, and each execute turns the angle by delta and moves p through the
 * kernel. The angle is kept in turns, from 0 to 1, in time, and dir sets the direction. The
 * inspector binds a slider and a text field to delta.
 */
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

public class Rotor extends BehaviorAdaptor {
  static String whoAmI="Rotor";

  public PGPoint m;  
  public PGPoint p;
  
  public double delta = 0;
  public double start;
  public double time;

  public double l;
  public double x1;
  public double x2;
  public double y1;
  public double y2;
  public double dir=1.0;

  public Vec pos=new Vec();

  public static DoubleSlider deltaSlider=new DoubleSlider(0.0, 0.06, false,Color.red,true);
  public static DoubleText deltaText   =new DoubleText();
  public static ComponentWrapper deltaLabel  =Inspector.createStringWrapper("speed");
  
  public void registerInspect(Inspector ins) {
    if (ins!=null) {
      ins.addWrapper(p,deltaLabel,whoAmI);
      ins.addController(p,deltaSlider,this,"Delta",null,whoAmI);
      ins.addController(p,deltaText,this,"Delta",null,whoAmI);    
    }
  }

  public void init() {
    x1=p.coord.xr/p.coord.zr;
    y1=p.coord.yr/p.coord.zr;
    x2=m.coord.xr/m.coord.zr;
    y2=m.coord.yr/m.coord.zr;
    l=Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
    // atan2 gets x before y, so the angle is counted from the y axis, matching the sine for x and
    // the cosine for y in execute.
    start=Math.atan2(x1-x2, y1-y2)/Math.PI/2;
    time=start;
  }

  public void execute(int level) {
    // With delta 0.01 and acc 10 the angle moves 0.001 turns per call, a full turn every 1000
    // calls; each wrap below adds or subtracts one turn once.
    time+=delta*dir/kernel.simulation.acc;
    if (time>1) {time-=1;};
    if (time<0) {time+=1;};
    double x=l*Math.sin(time*2*Math.PI)+x2;
    double y=l*Math.cos(time*2*Math.PI)+y2;
    pos.assign(x,y,1.0);
    p.kernel.simulateMove(p,pos);
  }


  public void setParams(PGElement p,PGElement m,Complex de) {
    this.p    =(PGPoint)p;
    this.m    =(PGPoint)m;
    this.delta=de.real;
    p.behavior=this;
  }


  public void write(PrintWriter out,Simulation sim) {
    out.println("behavior {Rotor();");
    out.println("          setParams("+p+","+m+","+delta+");");
    writeLevels(out,this,sim);
    out.println("         }");    
  }
}

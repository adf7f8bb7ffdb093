package de.telnetec.animations;

import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.DoubleSlider;
import de.telnetec.controls.inspector.DoubleText;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.geometry.PGSegment;
import de.telnetec.math.Complex;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Vector;

public class Gravity extends BehaviorAdaptor {
  static String whoAmI="Gravity";

  public PGSegment s;
  public PGPoint p1;
  public PGPoint p2;
  
  public double strength=0.0005;

  public double fx;
  public double fy;

  public Vector masses;

  public static DoubleSlider strengthSlider=new DoubleSlider(0.0, 0.001, false, Color.red,true);
  public static DoubleText strengthText   =new DoubleText();
  public static ComponentWrapper strengthLabel  =Inspector.createStringWrapper("gravity");

  public void registerInspect(Inspector ins) {
    if (ins!=null) {
      ins.addWrapper(p1,strengthLabel,whoAmI);
      ins.addController(p1,strengthSlider,this,"Strength",null,whoAmI);
      ins.addController(p1,strengthText,this,"Strength",null,whoAmI);
    }
  }

  public void execute(int level) {
    double x1=p1.coord.re1/p1.coord.re3;
    double y1=p1.coord.re2/p1.coord.re3;
    double x2=p2.coord.re1/p2.coord.re3;
    double y2=p2.coord.re2/p2.coord.re3;

    double l=Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
    fx=-(x1-x2)*strength*l;
    fy=-(y1-y2)*strength*l;
    for (int i=0;i<masses.size();i++) {
      Mass m=(Mass)masses.elementAt(i);
      m.fx+=fx*m.mass;
      m.fy+=fy*m.mass;
    }
  }

  public void setParams(PGElement s,PGElement p1,PGElement p2,Complex st) {
    this.s=(PGSegment)s;
    this.p1=(PGPoint)p1;
    this.p2=(PGPoint)p2;
    this.strength=st.re;
    s.behavior=this;
    masses=kernel.simulation.masses;
  }

  public void write(PrintWriter out,Simulation sim) {
    out.println("behavior {Gravity();");
    out.println("          setParams("+s+","+p1+","+p2+","+strength+");");
    writeLevels(out,this,sim);
    out.println("         }");    
  }

}

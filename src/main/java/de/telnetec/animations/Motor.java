package de.telnetec.animations;

import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.DoubleSlider;
import de.telnetec.controls.inspector.DoubleText;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.math.Complex;

import java.awt.Color;
import java.io.PrintWriter;

public class Motor extends BehaviorAdaptor {
  static String whoAmI="Motor";

  public double delta     =0;
  public double start;
  public double time;
  public double amplitude =0;
  public double dir=1.0;

  public static DoubleSlider deltaSlider   =new DoubleSlider(0.0, 0.1, false,Color.red,true);
  public static DoubleText deltaText       =new DoubleText();
  public static ComponentWrapper deltaLabel      =Inspector.createStringWrapper("speed");
  
  public static DoubleSlider amplitudeSlider=new DoubleSlider(0.0, 1.0, false,Color.red,true);
  public static DoubleText amplitudeText   =new DoubleText();
  public static ComponentWrapper amplitudeLabel  =Inspector.createStringWrapper("amplitude");
  
  public static ComponentWrapper headlineLabel  =Inspector.createStringWrapperBold("motorProperties");

  public void registerInspect(Inspector ins) {
    if (ins!=null) {
      ins.addWrapper(this,headlineLabel,whoAmI);
      ins.addWrapper(this,deltaLabel,whoAmI);
      ins.addController(this,deltaSlider,this,"Delta",null,whoAmI);
      ins.addController(this,deltaText,this,"Delta",null,whoAmI);
      ins.addWrapper(this,amplitudeLabel,whoAmI);
      ins.addController(this,amplitudeSlider,this,"Amplitude",null,whoAmI);
      ins.addController(this,amplitudeText,this,"Amplitude",null,whoAmI);
    }
  }

  public void init() {
    time=start;
  }

  public void execute(int level) {
    time+=delta*dir/kernel.simulation.acc;
    if (time>1) {time-=1;};
    if (time<0) {time+=1;};
  }


  public double value(double phase) {
    return amplitude*Math.sin(time*2*Math.PI-phase);
  }


  public void setParams(Complex am,Complex de,Complex st) {
    this.amplitude=am.re;
    this.delta=de.re;
    this.start=st.re;
  }

  public void write(PrintWriter out,Simulation sim) {
    out.println("behavior {Motor();");
    out.println("          setParams("+amplitude+","+delta+","+start+");");
    writeLevels(out,this,sim);
    out.println("         }");    
  }

}

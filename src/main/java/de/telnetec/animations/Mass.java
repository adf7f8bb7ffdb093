package de.telnetec.animations;

import de.telnetec.controls.inspector.Inspector;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.io.PrintWriter;

public class Mass extends BehaviorAdaptor {
  static String whoAmI="Mass";

  public Vec pos=new Vec();

  public PGPoint p;  
  public double  mass       = 1;
  public int     charge     = 0;
  public double  friction   = 0.0;  
  public boolean limitSpeed = false;
  public boolean fixed      = false;  

  public double fx=0;
  public double fy=0;
  public double vx=0;
  public double vy=0;
  public double vxold=0;
  public double vyold=0;

  public double x;
  public double y;
  public double xo;
  public double yo;

  public double oldx;
  public double oldy;

  public double voldx1;
  public double voldy1;
  public double voldx2;
  public double voldy2;
  public double voldx3;
  public double voldy3;
  public double voldx4;
  public double voldy4;

  public Environment env=new Environment();

  public void registerInspect(Inspector ins) {
    if (ins!=null) {
      ins.addWrapper(p,Inspector.massLabel,whoAmI);
      ins.addController(p,Inspector.massSlider,this,"Mass",null,whoAmI);
      ins.addController(p,Inspector.massText,this,"Mass",null,whoAmI);

      ins.addWrapper(p,Inspector.frictionLabel,whoAmI);
      ins.addController(p,Inspector.frictionSlider,this,"Friction",null,whoAmI);  
      ins.addController(p,Inspector.frictionText,this,"Friction",null,whoAmI);

      ins.addWrapper(p,Inspector.chargeLabel,whoAmI);
      ins.addController(p,Inspector.chargeSlider,this,"Charge",null,whoAmI);
      ins.addController(p,Inspector.chargeText,this,"Charge",null,whoAmI);
      
      ins.addWrapper(p,Inspector.limitSpeedLabel,whoAmI);
      ins.addController(p,Inspector.limitSpeedCheck,this,"LimitSpeed",null,whoAmI);

      ins.addWrapper(p,Inspector.fixedLabel,whoAmI);
      ins.addController(p,Inspector.fixedCheck,this,"Fixed",null,whoAmI);
    }
  }

  public void init() {
    oldx=p.coord.re1/p.coord.re3;
    oldy=p.coord.re2/p.coord.re3;
    
    x=p.coord.re1/p.coord.re3;
    y=p.coord.re2/p.coord.re3;
    xo=x;
    yo=y;
  }

  public void reset() {
    fx=0;
    fy=0;
    vx=0;
    vy=0;
  }

  public void execute(int level) {
    switch (level) {
      case 3:
        double acc  =kernel.simulation.acc;

        if (p.kernel.simulation.mover!=p) {
          fy+=env.gravity*mass;
          vx+=fx/mass/acc;
          vy+=fy/mass/acc;        
          
          double bv=Math.sqrt(vx*vx+vy*vy);
          double bvv=(bv>.1 && limitSpeed)?0.1/bv:1;
          
          double fri=(1-env.friction)*bvv;

          x=p.coord.re1/p.coord.re3;
          y=p.coord.re2/p.coord.re3;
          double fr=Math.pow((1-friction)*fri, 1/acc);

          vx*=fr;
          vy*=fr;
          xo=x;
          yo=y;
          if (!fixed) {
            x+=vx/acc;
            y+=vy/acc;
          }
          fx=0;
          fy=0;
        }
        break;
      case 5:
        pos.assign(x,y,1.0);
        p.kernel.simulateMove(p,pos);
        if (p.kernel.simulation.mover==p) {
          voldx4=voldx3;
          voldy4=voldy3;
          voldx3=voldx2;
          voldy3=voldy2;
          voldx2=voldx1;
          voldy2=voldy1;

          voldx1=x;
          voldy1=y;

          x=p.coord.re1/p.coord.re3;
          y=p.coord.re2/p.coord.re3;
          fx=0;
          fy=0;
          vx=(x-voldx4)/2;
          vy=(y-voldy4)/2;
        }
        break;
    }
  
    if (fixed) {
      vx=0;
      vy=0;
    }
  }

  public void setParams(PGElement p,Complex m,Complex f,Boolean ls) {
    this.p       =(PGPoint)p;
    this.mass    =m.re;
    this.friction=1-f.re;
    this.limitSpeed=ls;
    p.behavior   =this;
  }
  
  public void setEnvironment(Complex e) {
    int env=(int)e.re;
    if (env!=-1) {
      this.env=(Environment)kernel.simulation.all.elementAt(env);
    }
  }

  public void write(PrintWriter out,Simulation sim) {
    out.println("behavior {Mass();");
    out.println("          setParams("+p+","+mass+","+(1-friction)+","+limitSpeed+");");
    if (charge!=0)
    out.println("          setCharge("+charge+");");
    if (sim.all.contains(env))
    out.println("           setEnvironment("+sim.all.indexOf(env)+");");
    writeLevels(out,this,sim);
    out.println("         }");    
  }

}

package de.telnetec.animations;

import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.io.PrintWriter;

/**
 * A point with a mass. Its state is the position x, y and the velocity vx, vy. It is accelerated by
 * the forces the other behaviours add to fx, fy (as a ParameterRange a spring reads the position
 * through getMin and getMax and adds its force through setMin and setMax) and by the gravity of its
 * environment, and slowed by its own friction and that of the environment: both are the part of
 * the velocity lost per unit of time. A point dragged by hand, or a fixed mass, is not moved by the
 * simulation.
 */
public class Mass extends BehaviorAdaptor implements ParameterRange {
  static String whoAmI="Mass";

  public Vec pos=new Vec();

  public PointPosition p;  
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

  /** the Velocity behaviour that sets the velocity of this mass, if any */
  public Velocity velocityBehavior;

  public Environment env=new Environment();

  /** the state at the start of the step: x, y, vx, vy */
  private double[] saved = new double[4];

  /** the derivative of the state at each stage of the step */
  private double[][] derivatives = new double[0][];

  /** the states kept by storeStage */
  private double[][] slots = new double[0][];

  /** the stage whose forces are being added, -1 if none */
  private int pending = -1;

  private double dt;

  /** the time since the dragged point moved last, and the time it took before */
  private double dragTime, dragInterval;

  public void init() {
    oldx=p.coords.re1/p.coords.re3;
    oldy=p.coords.re2/p.coords.re3;
    
    x=p.coords.re1/p.coords.re3;
    y=p.coords.re2/p.coords.re3;
    xo=x;
    yo=y;
  }

  public void reset() {
    fx=0;
    fy=0;
    vx=0;
    vy=0;
  }

  /**
   * One step of the first integrator (Euler steps of a steps per unit of time, the levels 3 and 5
   * of a simulation run by levels); the solver steps of GlobalSimulation do not call it.
   */
  public void execute(int level) {
    // acc is the number of steps per unit of time. Level 3 integrates and level 5 moves the point
    // on screen.
    switch (level) {
      case 3:
        double acc  =1/dt;

        if (!isDragged()) {
          fy+=env.gravity*mass;
          vx+=fx/mass/acc;
          vy+=fy/mass/acc;        
          
          double bv=Math.sqrt(vx*vx+vy*vy);
          double bvv=(bv>.1 && limitSpeed)?0.1/bv:1;
          
          double fri=(1-env.friction)*bvv;

          x=p.coords.re1/p.coords.re3;
          y=p.coords.re2/p.coords.re3;
          // Raising the kept part to the power dt spreads the loss per unit of time over the step.
          // With a kept part of 0.81 and dt 0.1, each step keeps 0.81^0.1, about 0.979.
          double fr=Math.pow((1-friction)*fri, 1/acc);

          vx*=fr;
          vy*=fr;
          xo=x;
          yo=y;
          if (!fixed) {
            x+=vx/acc;
            y+=vy/acc;
          }
          // Forces are summed anew for every step, so they are cleared once used.
          fx=0;
          fy=0;
        }
        break;
      case 5:
        pos.set(x,y,1.0);
        kernel.geometryManager.movePoint(p,pos);
        // The last four mouse positions are kept, and the velocity is the move since the fourth
        // one back, halved.
        if (isDragged()) {
          voldx4=voldx3;
          voldy4=voldy3;
          voldx3=voldx2;
          voldy3=voldy2;
          voldx2=voldx1;
          voldy2=voldy1;

          voldx1=x;
          voldy1=y;

          x=p.coords.re1/p.coords.re3;
          y=p.coords.re2/p.coords.re3;
          fx=0;
          fy=0;
          vx=(x-voldx4)/2;
          vy=(y-voldy4)/2;
        }
        break;
    }
  
    // A fixed mass ends every level with zero velocity, whatever the level.
    if (fixed) {
      vx=0;
      vy=0;
    }
  }

  public void prepare() {
    init();
  }

  public void refresh() {
    init();
  }

  /**
   * The point is held by the mouse.
   */
  boolean isDragged() {
    // The point counts as dragged only if the mover holds this very element, compared by identity.
    return kernel != null && kernel.animations != null && kernel.animations.mover != null
        && kernel.animations.mover.getMovingElement() == p;
  }

  /**
   * Returns the same array if index fits. Otherwise it grows to index + 1 rows, keeps the old rows
   * and adds zeroed rows of four values.
   */
  private static double[][] ensure(double[][] a, int index) {
    if (index < a.length)
      return a;
    double[][] b = new double[index + 1][];
    System.arraycopy(a, 0, b, 0, a.length);
    for (int i = a.length; i < b.length; i++)
      b[i] = new double[4];
    return b;
  }

  /**
   * Takes the derivative of the stage that ended, now that all forces of the stage are added.
   */
  private void finishStage() {
    // The derivative is taken only when the next call comes, so all behaviours have added their
    // forces for the stage.
    if (pending < 0)
      return;
    derivatives = ensure(derivatives, pending);
    double[] d = derivatives[pending];
    pending = -1;
    if (fixed || isDragged()) {
      // A zero derivative leaves fixed or dragged masses where the solver started them.
      d[0] = d[1] = d[2] = d[3] = 0.0;
      return;
    }
    // The part of the velocity kept per unit of time gives the damping rate.
    double keep = (1 - friction) * (1 - env.friction);
    // keep per unit of time equals exp(-damping). A keep of 0.9 gives a damping of about 0.105. A
    // keep of zero or less is clamped, giving about 20.7 instead of an infinite rate.
    double damping = -Math.log(Math.max(keep, 1E-9));
    d[0] = vx;
    d[1] = vy;
    d[2] = fx / mass - damping * vx;
    d[3] = fy / mass + env.gravity - damping * vy;
  }

  public void setTimeStep(double dt) {
    this.dt = dt;
  }

  public void saveState() {
    finishStage();
    saved[0] = x;
    saved[1] = y;
    saved[2] = vx;
    saved[3] = vy;
  }

  public void restoreState() {
    // The stage pending before a rejected step is dropped, not turned into a derivative.
    pending = -1;
    x = saved[0];
    y = saved[1];
    vx = saved[2];
    vy = saved[3];
  }

  public void beginStage(double time) {
    finishStage();
  }

  public void combineStages(double time, int stages, double[] weights) {
    finishStage();
    double[] s = saved.clone();
    // Each stage k must have ended before, so derivatives[k] exists. Stages with weight zero are
    // skipped. With the single weight 1 this is an Euler step, x = x0 + dt*vx.
    for (int k = 0; k < stages && k < weights.length; k++) {
      if (weights[k] != 0.0) {
        double[] d = derivatives[k];
        for (int i = 0; i < 4; i++)
          s[i] += dt * weights[k] * d[i];
      }
    }
    x = s[0];
    y = s[1];
    vx = s[2];
    vy = s[3];
  }

  public void storeStage(int slot) {
    finishStage();
    slots = ensure(slots, slot);
    slots[slot][0] = x;
    slots[slot][1] = y;
    slots[slot][2] = vx;
    slots[slot][3] = vy;
  }

  public double stageDifference(int slot1, int slot2) {
    // This is the squared distance over positions and velocities together, with no square root.
    double sum = 0.0;
    for (int i = 0; i < 4; i++) {
      double d = slots[slot1][i] - slots[slot2][i];
      sum += d * d;
    }
    return sum;
  }

  public void endStage(int stage) {
    pending = stage;
  }

  /**
   * Makes the stored state the state after the step. A dragged point keeps the position of the
   * mouse, and its velocity is the last move of the mouse over the time it took; it drops to zero
   * when the mouse rests longer than that.
   */
  public void loadStage(int slot) {
    finishStage();
    xo = saved[0];
    yo = saved[1];
    x = slots[slot][0];
    y = slots[slot][1];
    vx = slots[slot][2];
    vy = slots[slot][3];
    if (isDragged()) {
      double px = p.coords.re1 / p.coords.re3;
      double py = p.coords.re2 / p.coords.re3;
      // If the mouse moved 0.3 in x after three steps of 0.01, dragTime is 0.03 and vx becomes 10.
      dragTime += dt;
      if (px != oldx || py != oldy) {
        vx = (px - oldx) / dragTime;
        vy = (py - oldy) / dragTime;
        dragInterval = dragTime;
        dragTime = 0;
      } else if (dragTime > dragInterval) {
        vx = 0;
        vy = 0;
      }
      x = px;
      y = py;
    } else {
      dragTime = 0;
    }
    // The next drag velocity is measured from this position.
    oldx = x;
    oldy = y;
    double speed = Math.sqrt(vx * vx + vy * vy);
    if (limitSpeed && speed > 0.1) {
      vx *= 0.1 / speed;
      vy *= 0.1 / speed;
    }
    // This check comes after the speed limit and the drag velocity, so a fixed mass never leaves
    // with any velocity.
    if (fixed) {
      vx = 0;
      vy = 0;
    }
  }

  public void resetForce() {
    fx = 0;
    fy = 0;
  }

  /**
   * Moves the point to the position of the mass, unless the mouse holds it.
   */
  public void updateElement() {
    if (!isDragged()) {
      pos.set(x, y, 1.0);
      kernel.geometryManager.movePoint(p, pos);
    }
  }

  public double kineticEnergy() {
    return 0.5 * mass * (vx * vx + vy * vy);
  }

  public double getMin() {
    return x;
  }

  public double getMax() {
    return y;
  }

  public double getCurrent() {
    return mass;
  }

  public int getCount() {
    return charge;
  }

  /** adds the x part of a force */
  public void setMin(double f) {
    fx += f;
  }

  /** adds the y part of a force */
  public void setMax(double f) {
    fy += f;
  }

  public void setVelocity(double vx, double vy) {
    this.vx = vx;
    this.vy = vy;
  }

  /**
   * The mass takes the simulation's environment; the script's second value is the part of the
   * velocity a mass keeps, so the friction is one minus it.
   */
  public void setParams(LabeledElement p,Complex m,Complex f,Boolean ls) {
    this.p       =(PointPosition)p.element;
    this.mass    =m.re;
    // writeScript writes 1 - friction back, so a saved script reads the same value again.
    this.friction=1-f.re;
    this.limitSpeed=ls;
    // A later setEnvironment call can replace this environment.
    this.env     =kernel.animations.environment;
    this.p.setBehavior(this);
  }
  
  public void setEnvironment(Complex e) {
    int env=(int)e.re;
    // -1 keeps the current environment. Any other value is an index into the simulation's
    // elements, and that element must be an Environment.
    if (env!=-1) {
      this.env=(Environment)kernel.animations.elements.elementAt(env);
    }
  }

  public void setCharge(Complex c) {
    charge=(int)c.re;
  }

  public void writeScript(PrintWriter out,GlobalSimulation sim) {
    out.println("behavior {Mass();");
    out.println("          setParams("+p+","+mass+","+(1-friction)+","+limitSpeed+");");
    if (charge!=0)
    out.println("          setCharge("+charge+");");
    // A mass whose environment is not among the elements gets the simulation's environment again
    // from setParams when the script is read.
    if (sim.elements.contains(env))
    out.println("           setEnvironment("+sim.elements.indexOf(env)+");");
    writeBaseScript(out,this,sim);
    out.println("         }");    
  }

}

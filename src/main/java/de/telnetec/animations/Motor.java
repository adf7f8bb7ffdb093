package de.telnetec.animations;

import de.telnetec.math.Complex;

import java.io.PrintWriter;

/**
 * The simulation's clock for driven springs: its phase runs at rate times speed turns per unit of
 * time, forward in mode 0 and backward in mode 1, and a spring reads it through getValue.
 */
public class Motor extends BehaviorAdaptor {
  static String whoAmI="Motor";

  public double speed     =1.0;
  public double offset;
  public double time;
  public double scale     =1.0;
  public double rate      =1.0;
  public int mode = 0;

  private double dt;
  private double savedTime;

  public void init() {
    time=offset;
  }

  public void reset() {
    time=offset;
  }

  public int getMode() {return mode;}
  public void setMode(int mode) {this.mode = mode;}
  public double getSpeed() {return speed;}
  public void setSpeed(double speed) {this.speed = speed;}

  private double advance(double fraction) {
    return savedTime + fraction*dt*rate*speed*(mode == 0 ? 1 : -1);
  }

  public void setTimeStep(double dt) {this.dt = dt;}
  public void saveState() {savedTime = time;}
  public void restoreState() {time = savedTime;}
  public void beginStage(double fraction) {time = advance(fraction);}

  /**
   * The accepted step moves the phase by the whole step. It is not wrapped to one turn, so the
   * wave of a spring with a fractional speed runs on without a jump.
   */
  public void loadStage(int slot) {
    time = advance(1.0);
  }

  /**
   * The motor's wave, shifted by the phase (in turns) and run at the given speed of a spring.
   */
  public double getValue(double phase, double speed) {
    return scale*Math.sin((time*speed-phase)*2*Math.PI);
  }


  public void setParams(Complex am,Complex de,Complex st) {
    this.scale=am.re;
    this.speed=de.re;
    this.offset=st.re;
  }

  public void writeScript(PrintWriter out,GlobalSimulation sim) {
    out.println("behavior {Motor();");
    out.println("          setParams("+scale+","+speed+","+offset+");");
    writeBaseScript(out,this,sim);
    out.println("         }");    
  }

}

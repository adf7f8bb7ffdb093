package de.telnetec.animations;

import de.telnetec.ports.Dispatcher;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.math.Complex;

import java.io.PrintWriter;

/**
 * Empty defaults, so a behaviour overrides only what it uses. Each instance keeps its own kernel.
 */
public class BehaviorAdaptor implements Behavior {

  protected boolean block = false;
  static String whoAmI = "BehaviorAdaptor";
  
  protected Dispatcher kernel; //do not make this static

  public void setBlock(boolean b) {block = b;}
  public boolean getBlock() {return block;}

  public void init() {}
  
  public void reset() {}

  public void execute(int level) {}

  public void write(PrintWriter out, Simulation sim) {}

  public void setKernel(Dispatcher k) {kernel = k;}
  
  /**
   * Writes one addToLevel line for each level that holds the behaviour.
   */
  public void writeLevels(PrintWriter out, Behavior beh, Simulation sim) {
     
    for (int i=0; i<sim.levels.length; i++)
      if (sim.levels[i].contains(beh))
        out.println("          addToLevel("+i+");");
  
  }
  
  public void addToLevel(Complex value) {
    // Only the real part is used, truncated toward zero.
    kernel.animations.register(this, (int)value.re);
  }


  public void registerInspect(Inspector ins) {}

  public void unregisterInspect(Inspector ins) {}

}

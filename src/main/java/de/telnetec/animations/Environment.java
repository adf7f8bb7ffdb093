/*
 * setParams takes only the real parts of the spring factor, gravity and friction, and writeScript
 * writes back only those three, so step size, damping, bounds and accuracy are not in the script.
 * setDamping and setBounds each come in two forms: an int argument sets the mode and a double sets
 * the value, so setDamping(1) changes the mode.
 */
package de.telnetec.animations;

import de.telnetec.math.Complex;

import java.io.PrintWriter;

/**
 * Holds the spring factor, gravity and friction settings that the masses and springs read, and the
 * solver settings. It has no state or forces of its own.
 */
public class Environment extends BehaviorAdaptor {

   static String whoAmI = "Environment";

   public double factor = 1.0;
   public double gravity = 0.0;
   public double friction = 0.1;
 

   public double stepSize = 0.0;
   public double damping = 0.0;
   public int dampingMode = 0;
   public double bounds = 0.0;
   public int boundsMode = 0;
   public double accuracy = 0.0;

   public double getStepSize() { return stepSize; }
   public void setStepSize(double s) { stepSize = s; }
   public double getDamping() { return damping; }
   public void setDamping(double d) { damping = d; }
   public int getDampingMode() { return dampingMode; }
   public void setDamping(int mode) { dampingMode = mode; }
   public double getBounds() { return bounds; }
   public void setBounds(double b) { bounds = b; }
   public int getBoundsMode() { return boundsMode; }
   public void setBounds(int mode) { boundsMode = mode; }
   public double getAccuracy() { return accuracy; }
   public void setAccuracy(double a) { accuracy = a; }

  public void setFriction(double friction) {
    this.friction = friction;
  }
  

  public void setParams(Complex sp, Complex gr, Complex fr) {
    this.factor = sp.re;
    this.gravity = gr.re;
    this.friction = fr.re;
  }
  
  public void writeScript(PrintWriter out, GlobalSimulation sim) {
    out.println("behavior {Environment();");
    out.println("          setParams("+factor+","+gravity+","+friction+");");
    writeBaseScript(out, this, sim);
    out.println("         }");
  }
  

}

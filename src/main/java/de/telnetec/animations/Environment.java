package de.telnetec.animations;

import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.DoubleSlider;
import de.telnetec.controls.inspector.DoubleText;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.math.Complex;

import java.awt.Color;
import java.io.PrintWriter;

/**
 * Holds the spring strength, gravity and friction settings. It adds no execute step of its own.
 */
public class Environment extends BehaviorAdaptor {

   static String whoAmI = "Environment";

   public double springstrength = 0.2;
   public double gravity = 0.0;
   public double friction = 0.1;
 

   /**
    * The widgets are static, so all Environment instances share them. The slider range for spring
    * strength is 0 to 0.5.
    */
   public static DoubleSlider   springstrengthSlider = new DoubleSlider(0, 0.5, false, Color.red, true);
   public static DoubleText     springstrengthText = new DoubleText();
   public static ComponentWrapper springstrengthLabel = Inspector.createStringWrapper("springstrength");

   public static DoubleSlider   gravitySlider = new DoubleSlider(0, 0.5, false, Color.red, true);
   public static DoubleText     gravityText = new DoubleText();
   public static ComponentWrapper gravityLabel = Inspector.createStringWrapper("gravity");
 
   /**
    * Friction is limited to 0 to 0.4 on the slider. The text field has no such limit.
    */
   public static DoubleSlider   frictionSlider = new DoubleSlider(0, 0.4, false, Color.red, true);
   public static DoubleText     frictionText = new DoubleText();
   public static ComponentWrapper frictionLabel = Inspector.createStringWrapper("friction");
 
   public static ComponentWrapper headlineLabel = Inspector.createStringWrapperBold("environment");
 
  
 
    
   public void registerInspect(Inspector ins) {
     if (ins != null) { 
       Behavior.cat.debug("INS: "+ins);

       ins.addWrapper(this, headlineLabel, whoAmI);

       ins.addWrapper(this, springstrengthLabel, whoAmI);
       ins.addController(this, springstrengthSlider, this, "Springstrength", null, whoAmI);
       ins.addController(this, springstrengthText, this, "Springstrength", null, whoAmI);
    
       ins.addWrapper(this, gravityLabel, whoAmI);
       ins.addController(this, gravitySlider, this, "Gravity", null, whoAmI);
       ins.addController(this, gravityText, this, "Gravity", null, whoAmI);
    
       ins.addWrapper(this, frictionLabel, whoAmI);
       ins.addController(this, frictionSlider, this, "Friction", null, whoAmI);
       ins.addController(this, frictionText, this, "Friction", null, whoAmI);
     }
  }
  

  public void setFriction(double friction) {
    this.friction = friction;
  }
  

  /**
   * Only the real parts are kept; any imaginary parts are dropped.
   */
  public void setParams(Complex sp, Complex gr, Complex fr) {
    this.springstrength = sp.re;
    this.gravity = gr.re;
    this.friction = fr.re;
  }
  
  public void write(PrintWriter out, Simulation sim) {
    out.println("behavior {Environment();");
    // The arguments are written in the order setParams reads them: spring strength, gravity,
    // friction.
    out.println("          setParams("+springstrength+","+gravity+","+friction+");");
    writeLevels(out, this, sim);
    out.println("         }");
  }
  

}

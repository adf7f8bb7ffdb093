/*
 * Builds a ServoNavigator from the real parts of three number arguments, passed in order, and
 * stores it in a static field read by WheelPosition and WheelStop. If any argument is null or not
 * a number, the previous navigator stays. The values are printed to standard output, and the
 * result is always undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import icommand.platform.nxt.Motor;
import icommand.platform.nxt.SyncMotors;
import icommand.robotics.ServoNavigator;

public class WheelSetup extends Formula
{
  /**
   * Static, so one navigator is shared by all instances, and each successful compute replaces it.
   */
  static ServoNavigator navigator;
  static SyncMotors syncMotors;

  public WheelSetup(FormulaContext context)
  {
    super(context);
  }
  
@Override
public Numeric compute()
{
  if (args[0].isNull() || args[1].isNull() || args[2].isNull())
                 {
                     return Undefined.VALUE;
                 }

  
  Numeric p1=evaluateArg(args[0]);
      Numeric p2=evaluateArg(args[1]);
      Numeric p3=evaluateArg(args[2]);

      if (p1.getType()==2 && p2.getType()==2 && p3.getType()==2) {

      // Created only on the first successful call, on motors C and B, and reused by every
      // navigator built later.
      if (syncMotors==null)
              syncMotors = new SyncMotors(Motor.C, Motor.B);

    
    // durchmesser, abstand, rotation
    double durchmesser = ((Complex)p1).re;
    double abstand     = ((Complex)p2).re;
    double rotation    = ((Complex)p3).re;

    System.out.println("durchmesser = " + durchmesser);
    System.out.println("abstand = " + abstand);
    System.out.println("rotation = " + rotation);
      
    navigator = new ServoNavigator(durchmesser, 
                abstand, 
                rotation, 
                syncMotors);


  }

      return Undefined.VALUE;
}

}

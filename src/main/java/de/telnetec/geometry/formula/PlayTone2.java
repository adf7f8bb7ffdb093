/*
 * Calls NXTCommand.playTone with the real parts of the two arguments, each truncated to int. Null
 * or non-number arguments skip the call, and the result is always undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import icommand.nxtcomm.NXTCommand;
import icommand.platform.nxt.Motor;

public class PlayTone2 extends Formula
{
  
  /**
     Plays a tone with the given frequency and duration on the NXT.
  */

  public PlayTone2(FormulaContext context)
  {
    super(context);
  }
  
private Motor[] motors;

@Override
public Numeric compute()
{
  if (args[0].isNull() || args[1].isNull())
                return Undefined.VALUE;
      

      if (motors == null)
    motors = new Motor[] {Motor.A, Motor.B, Motor.C };

  Numeric p1=evaluateArg(args[0]);
      Numeric p2=evaluateArg(args[1]);

      if (p1.getType() == 2 && p2.getType() == 2) {
          NXTCommand.playTone((int)((Complex)p1).re, (int)((Complex)p2).re);
      }

  return Undefined.VALUE;
}
}

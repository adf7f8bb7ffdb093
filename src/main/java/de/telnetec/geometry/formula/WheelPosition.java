/*
 * Returns the navigator's x coordinate as a complex number. The navigator is the one WheelSetup
 * stores; until WheelSetup has built it, the result is undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import icommand.nxtcomm.NXTCommand;
import icommand.robotics.ServoNavigator;

public class WheelPosition extends Formula
{
  public WheelPosition(FormulaContext context)
  {
    super(context);
      NXTCommand.setVerify(true);
  }
  
@Override
public Numeric compute()
{
    ServoNavigator navi = WheelSetup.navigator;

    if (navi==null) return Undefined.VALUE;

    Complex result=newComplex();
    result.set(navi.getX());
    return result;
}
}

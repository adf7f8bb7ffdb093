/*
 * Stops the navigator stored by WheelSetup. If the navigator or the synchronized motors are still
 * null, it prints a message instead; the result is always undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class WheelStop extends Formula
{
  public WheelStop(FormulaContext context)
  {
    super(context);
  }
  
@Override
public Numeric compute()
{
    if (WheelSetup.navigator==null) {
	System.out.println("No wheel parameters defined");
	return Undefined.VALUE;
    }

    if (WheelSetup.syncMotors==null) {
	System.out.println("No wheel parameters defined");
	return Undefined.VALUE;
    }

    WheelSetup.navigator.stop();
    
    return Undefined.VALUE;
}
}

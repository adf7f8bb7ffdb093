/*
 * Writes an empty string to the kernel's output and always returns undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ClearOutput2 extends Formula
{
  public ClearOutput2(FormulaContext context)
  {
    super(context);
  }
  
  @Override
  public Numeric compute()
  {
    kernel.getOutput().write("");
    return Undefined.VALUE;
  }
}

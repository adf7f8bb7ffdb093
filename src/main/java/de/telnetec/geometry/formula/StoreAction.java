/*
 * Hands a list-valued first argument to the context's storage and returns that list; any other
 * value reports undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

public class StoreAction extends Formula {
  public StoreAction(FormulaContext ctxt) {
    super(ctxt);
  }

  @Override
  public Numeric compute() {
    Numeric result = args[0].compute();
    if (result.getType() == 14) {
    	context.getStorage().store((FormulaList) result);
    	return result;
    }
    reportUndefined();
    return nullToEmpty(null);

  }
  private Vec buffer = new Vec();

}

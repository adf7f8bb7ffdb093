/*
 * Returns whether the pressed-keys array, obtained through InputListener for the context's
 * dispatcher, has a non-null entry at the given index. An argument not of type 2 is reported
 * undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.ports.InputListener;

public class BooleanTableFormula extends Formula {

  public BooleanTableFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    Numeric e1 = args[0].compute();
    if (e1.getType() == 2) {
      // The cast truncates toward zero, so 65.9 reads slot 65. An index outside 0..255 leaves the
      // result false.
      int idx = (int) ((Complex) e1).re;
      BooleanValue res = new BooleanValue(false);
      if (idx <= 255 & idx >= 0) {
        res.setValue(InputListener.of(context.getDispatcher()).getPressedKeys()[idx] != null);
      }
      return res;
    } else {
      reportUndefined();
      return Undefined.VALUE;
    }
  }
}

package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class SetFlagFormula extends BooleanResultFormula {
  public SetFlagFormula(FormulaContext x) {
    super(x);
  }

  @Override
  void apply(BooleanValue m, Numeric second) {
    // The flag is true only for type 11 values that are elements; every other value clears it.
    m.value = (second.getType() == 11 &&
        (second instanceof PGElement));
  }
}

package de.telnetec.geometry.formula;

import de.telnetec.geometry.GeoObject;
import de.telnetec.math.BoolHolder;
import de.telnetec.math.Value;

public class SetFlagFormula extends FlagFormula {
  public SetFlagFormula(FormulaContext x) {
    super(x);
  }

  @Override
  void setFlag(BoolHolder m, Value second) {
    // The flag is true only for type 11 values that are GeoObjects; every other value clears it.
    m.value = (second.getType() == 11 &&
        (second instanceof GeoObject));
  }
}

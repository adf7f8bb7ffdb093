/*
 * Sets the flag true only when the value reports type 11 and is also a Circle instance, and false
 * otherwise.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

public class ClassCheckFormula extends BooleanResultFormula {

  public ClassCheckFormula(FormulaContext f) {
    super(f);
  }

  @Override
  void apply(de.telnetec.math.BooleanValue b, Numeric o) {
    if (o.getType() == 11 && o instanceof de.telnetec.geometry.Circle) {
      b.value= true;
    } else {
      b.value= false;
    }
  }
}

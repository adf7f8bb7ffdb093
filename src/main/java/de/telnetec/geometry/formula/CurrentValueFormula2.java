/*
 * Wraps the environment's currentValue in a new FormulaString on each compute, and reads no
 * arguments.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

public class CurrentValueFormula2 extends Formula {
  public CurrentValueFormula2(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    return new FormulaString(context, context.getEnvironment().currentValue);
  }
}

/*
 * Returns the environment's current construction converted by asValue(), and reads no arguments.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

public class CurrentConstructionFormula extends Formula {
  public CurrentConstructionFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    return context.getEnvironment().construction().asValue();
  }
}

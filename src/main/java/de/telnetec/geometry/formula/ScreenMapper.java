package de.telnetec.geometry.formula;

import de.telnetec.math.Coordinate;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.ports.Interactor;

/**
 * Interactor that maps positions to the force of the simulation there, on a probe of the
 * animation formula's start value, steps and end value, and constrains them through its target.
 */
class ScreenMapper implements Interactor
{
  final AnimationFormula formula;

  ScreenMapper(AnimationFormula formula)
  {
    this.formula=formula;
  }

  public void begin()
  {
  }
  public void end()
  {
  }

  public Coordinate project(Vec in)
  {
    // Dehomogenizes, e.g. (4, 6, 2) gives range (2, 3); re3 of zero gives infinite or NaN values.
    formula.range.x=in.re1/in.re3;
    formula.range.y=in.re2/in.re3;
    formula.kernel.getSimulation().animations.accumulate(formula.startValue, formula.steps,
                                   formula.endValue, formula.range,
                                   formula.projected);
    // y is negated, and the same shared result object is returned on every call.
    formula.projected.y*=-1;
    return formula.projected;
  }


  /**
   * Returns the target's value only when it is a point list; otherwise null.
   */
  public FormulaList constrain(Vec in, Coordinate projected)
  {
    if (!formula.defaultColorValue.isNull()) {
      formula.kernel.variables.mouse.set((Numeric)FormulaList.of(in.re1, -in.re2));
      Numeric result=formula.defaultColorValue.compute();
      if (result.getType()==14) {
        if (((FormulaList)result).isPoint())
          return (FormulaList)result;
      }
    }
    return null;
  }
}

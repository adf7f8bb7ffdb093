/*
 * Draws the evaluated first argument through context.colorPlot and always returns Undefined.VALUE,
 * so the drawing is its only effect. readParameters runs before drawColor, so the options come
 * from the current children.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

/**
 * Draws a color plot of a list, using the optional "alpha" and "color" parameters.
 */

public class ColorPlotFormula extends Formula {

  public ColorPlotFormula(FormulaContext f) {
    super(f);
  }

  de.telnetec.math.Vec tmpVec = new de.telnetec.math.Vec();
  de.telnetec.math.Vec colorVec = new de.telnetec.math.Vec();
  Complex alphaValue = new Complex(0.0);
  de.telnetec.math.Vec colorVector = null;

  protected void drawColor(Numeric field) {
    // A value not of type 14 draws nothing.
    if (field.getType() == 14) {
      FormulaList flist = (FormulaList) field;
      context.colorPlot.draw(flist, colorVector, alphaValue);
    }
  }

  @Override
  public Numeric compute() {
    if (args[0].isNull())
      return Undefined.VALUE;

    Numeric in = evaluateArg(args[0]);

    readParameters();
    drawColor(in);
    return Undefined.VALUE;
  }

  /**
   * Read parameters
   */
  protected void readParameters() {
    // Both options are cleared first, so an option that is left out reaches the plot as null
    // rather than keeping an earlier value. When two children share a name, the later one
    // overwrites the earlier.
    colorVector = null;
    alphaValue = null;
    for (int i = 0; i < getChildren().size(); i++) {
      ParamFormula param = (ParamFormula) getChildren().get(i);
      String name = param.getName();
      Numeric value = param.args[0].compute();
      if ("alpha".equals(name) && value.getType() == 2) {
        alphaValue = new Complex((Complex) value);
      }
      if ("color".equals(name) && value.getType() == 14) {
        colorVector = new de.telnetec.math.Vec();
        ((FormulaList) value).fillVec(colorVector);
      }

    }
  }
}

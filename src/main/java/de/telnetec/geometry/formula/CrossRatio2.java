/*
 * Computes a projective cross ratio from four arguments. Each argument must evaluate to a list
 * that reports itself as a vector, otherwise the result is undefined; elements are unwrapped to
 * their values first by evaluateArg.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.ProjectiveMath;
import de.telnetec.math.Vec;

public class CrossRatio2 extends Formula {
  public CrossRatio2(FormulaContext ctxt) {
    super(ctxt);
  }
  @Override
  public Numeric compute() {
    Numeric a = evaluateArg(args[0]);
    Numeric b = evaluateArg(args[1]);
    Numeric c = evaluateArg(args[2]);
    Numeric d = evaluateArg(args[3]);

    Vec A = new Vec();
    Vec B = new Vec();
    Vec C = new Vec();
    Vec D = new Vec();


    if (a.getType() != 14 ||
        b.getType() != 14 ||
        c.getType() != 14 ||
        d.getType() != 14 ||
        !((FormulaList)a).isVector() ||
        !((FormulaList)b).isVector() ||
        !((FormulaList)c).isVector() ||
        !((FormulaList)d).isVector()) {
          reportUndefined();
          return nullToEmpty(null);
    }
    A.copyFrom(((FormulaList)a).toVec());
    // The second and third arguments are copied in swapped order, so crossRatio receives the
    // values of a, c, b, d.
    B.copyFrom(((FormulaList)c).toVec());
    C.copyFrom(((FormulaList)b).toVec());
    D.copyFrom(((FormulaList)d).toVec());

    return ProjectiveMath.crossRatio (A,B,C,D).asList();
  }
}

/*
 * Classifies the first argument's value as text: an isVector2 list or an isVector3 list of kind 1
 * is "POINT", an isVector3 list of kind 2 is "LINE", and anything else stays "NONE".
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

/*
 * returns "POINT", "LINE" or "NONE"
 */
public class ObjectTypeName extends Formula {
  public ObjectTypeName(FormulaContext ctxt) {
    super(ctxt);
  }
  Vec points = new Vec();
  @Override
  public Numeric compute() {
    if (args[0].isNull())
      return nullToEmpty(null);

    Numeric n = evaluateArg(args[0]);
    FormulaString r = newTextResult();
    r.stringValue = "NONE";
    if (n.getType() == 14) {
      FormulaList l = (FormulaList) n;
      if (l.isVector2() || (l.kind==1 && l.isVector3())) {
          r.stringValue = "POINT";
      }
      if (l.kind==2 && l.isVector3()) {
          r.stringValue = "LINE";
      }
    }
    return r;
  }
}

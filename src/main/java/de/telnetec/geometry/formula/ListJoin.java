/*
 * Joins the first argument with the second after converting both through asList; if either
 * conversion does not yield a list, undefined is reported and returned.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

/*
 * for lists
 */
public class ListJoin extends Formula {
  public ListJoin(FormulaContext ctxt) {
    super(ctxt);
  }

  @Override
  public Numeric compute() {
    if (args[0].isNull() || args[1].isNull())
      return nullToEmpty(null);
    Numeric a = args[0].compute().asList();
    Numeric b = args[1].compute().asList();

    if (a.getType() != 14 || b.getType() != 14) {
      reportUndefined();
      return nullToEmpty(null);
    }
    return ((FormulaList) a).join ((FormulaList) b);
  }
}

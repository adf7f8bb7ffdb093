/*
 * Builds a list of the first list's elements that ExpressionUtil.isEqual finds in the second list,
 * keeping their order and duplicates, e.g. [1,2,2,3] and [2,3] give [2,2,3]; non-list values
 * report undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

/*
 * for lists
 */
public class SetIntersection extends Formula {
  public SetIntersection(FormulaContext ctxt) {
    super(ctxt);
  }

  @Override
  public Numeric compute() {
    if (args[0].isNull() || args[1].isNull())
      return nullToEmpty(null);
    Numeric a = args[0].compute();
    Numeric b = args[1].compute();

    if (a.getType() != 14 || b.getType() != 14) {
      reportUndefined();
      return nullToEmpty(null);
    }
    
    FormulaList r = newListResult();
    FormulaList aa = (FormulaList) a;
    FormulaList bb = (FormulaList) b;
    
    for (int i = 0; i<aa.size(); i++) {
        boolean contains = false;
        Numeric x = (Numeric) aa.get(i);
        // The scan stops at the first match; after an abort contains stays false, so later
        // elements are left out while the outer loop still runs.
        for (int j=0; j<bb.size() && !contains && !isAborted(); j++) {
            Numeric y = (Numeric) bb.get(j);
            contains = contains || ExpressionUtil.isEqual(x,y);
        }
        if (contains)
            r.add(x);
    }
    return r;
  }
}

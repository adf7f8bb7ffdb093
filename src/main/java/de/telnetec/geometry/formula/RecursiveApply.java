package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

/*
 * applies the drawing to every element of a list
 */
public class RecursiveApply extends StyleDrawer {
  public RecursiveApply(FormulaContext ctxt) {
    super(ctxt);
  }

  @Override
  protected void drawElement(Numeric a) {
    // Only list elements are drawn, each through the parent's drawElement. Nested lists are not
    // descended into here, and a non-list draws nothing.
    if (a.getType() == 14) {
      FormulaList el = (FormulaList) a;
      for (int i = 0; i < el.size(); i++) {
        super.drawElement((Numeric) el.get(i));
      }
    }
  }

}

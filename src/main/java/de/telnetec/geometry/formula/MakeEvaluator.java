/*
 * Evaluates to a new PortWrapper made from this node and the context's editor on every call.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

public  class MakeEvaluator extends Formula {

  public MakeEvaluator(FormulaContext ctxt) {
    super(ctxt);
  }

  @Override
  public Numeric compute() {
    return new PortWrapper(this, context.getEditor());
  }
  
}

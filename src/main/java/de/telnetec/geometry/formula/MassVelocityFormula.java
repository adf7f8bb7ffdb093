/*
 * Selects a geometric element in the editor, together with its velocity's source and target when
 * its behaviour is a Mass with a velocity. It always returns Undefined.VALUE.
 */
package de.telnetec.geometry.formula;

import de.telnetec.animations.Mass;
import de.telnetec.animations.Velocity;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Numeric;

import java.util.ArrayList;

public class MassVelocityFormula extends Formula {
  public MassVelocityFormula(FormulaContext ctxt) {
    super(ctxt);
  }

  @Override
  public Numeric compute() {
    if (args[0].isNull() || !context.getEditor().selectionEnabled)
      return nullToEmpty(null);

    Numeric el = args[0].compute();
    if (el.getType() == 11) {
      ArrayList l = new ArrayList(1);
      l.add(el);
      PGElement pg = (PGElement)el;
      if (pg.getBehavior() instanceof Mass) {
        Velocity v = ((Mass)pg.getBehavior()).velocityBehavior;
        if (v != null) {
          l.add(v.source);
          l.add(v.target);
        }
      }
      // While selectionEnabled is false, any compute of this node returns at once; it was true on
      // entry, so it is set back to true.
      context.getEditor().selectionEnabled=false;
      context.getEditor().select(l);
      context.getEditor().selectionEnabled=true;
    }    
    return nullToEmpty(null);
  }
  

}

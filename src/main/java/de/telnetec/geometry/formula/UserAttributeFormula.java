/*
 * Reads the user attribute named by a type-13 key from a type-11 element and wraps it in a
 * FormulaString. A missing attribute, a null argument or a wrong type returns Undefined.VALUE
 * without reportUndefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class UserAttributeFormula extends Formula {
  public UserAttributeFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    if (args[0].isNull() || args[1].isNull()) {
      return Undefined.VALUE;
    }
    Numeric e1 = args[0].compute();
    if (e1.getType() != 11) {
      return Undefined.VALUE;
    }

    PGElement element = (PGElement) e1;
    if (args[1].compute().getType() != 13) {
      return Undefined.VALUE;
    }
    String name = args[1].compute().getString();
    String result = element.getUserAttribute(name);
    return result != null ? new FormulaString(context, result.toString()) : Undefined.VALUE;

  }
}

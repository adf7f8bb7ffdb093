/*
 * Writes a setting: the first argument must evaluate to type code 13 and its description is the
 * key, the second value's description is stored, and that value is returned.
 */
package de.telnetec.geometry.formula;

import app.ui.Settings;
import de.telnetec.math.Numeric;

public class VariableAssignment extends Formula {
  public VariableAssignment(FormulaContext ctxt) {
    super(ctxt);
  }

  @Override
  public Numeric compute() {
    Numeric name = args[0].compute();
    
    
    if (name.getType()!=13){
        return nullToEmpty(null);

    }
    String s = name.getDescription();

    Numeric value = args[1].compute();
    if (value.isNull()) {
        return nullToEmpty(null);
    }

    Settings.put(s,value.getDescription());
    return value;
  }
}

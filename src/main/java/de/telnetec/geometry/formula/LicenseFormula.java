/*
 * Returns the settings entry named by a string argument as a new formula string. A non-string
 * argument, an empty argument, or a key with no entry yields Undefined.
 */
package de.telnetec.geometry.formula;

import app.ui.Settings;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class LicenseFormula extends Formula {

    public LicenseFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        if (args[0].isEmpty()) return Undefined.VALUE;
        Numeric param = args[0].evaluate();
        if (param.getType() == 13)
        {
                FormulaString s = (FormulaString) param;
                FormulaString result = newString();
                String key = s.asText();
                // the license code itself is never handed out
                if (key.equals("license.code")) return Undefined.VALUE;
                
                String txt = Settings.get(key);
           // A null lookup becomes Undefined rather than an empty string, so a missing entry stays
           // distinguishable.
           if (txt == null) return Undefined.VALUE;
           result.setValue(txt);
           return result;
        } else {
            return Undefined.VALUE;
        }
    }

}

package de.telnetec.geometry.formula;

import app.ui.Settings;
import de.telnetec.math.Undefined;
import de.telnetec.math.Value;

public class LicenseFormula extends Formula {

    public LicenseFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Value evaluate() {
        if (arguments[0].isEmpty()) return Undefined.INSTANCE;
        Value param = arguments[0].evaluate();
        if (param.getType() == 13)
        {
                FormulaString s = (FormulaString) param;
                FormulaString result = newString();
                String key = s.asText();
                // the license code itself is never handed out
                if (key.equals("license.code")) return Undefined.INSTANCE;
                
                String txt = Settings.get(key);
           if (txt == null) return Undefined.INSTANCE;
           result.setValue(txt);
           return result;
        } else {
            return Undefined.INSTANCE;
        }
    }

}

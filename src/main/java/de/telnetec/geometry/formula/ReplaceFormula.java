package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Value;

public class ReplaceFormula extends Formula {

    public ReplaceFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Value evaluate() {
        Value a = arguments[0].evaluate();
        Value b = arguments[1].evaluate();
        Value c = arguments[2].evaluate();

        if (a.getType() == 13 && b.getType() == 13 && c.getType() == 13) {
            String s = ((FormulaString) a).value;
            String t = ((FormulaString) b).value;
            String u = ((FormulaString) c).value;
            String result = s;
            int pos = 0;
            int index;
            // an empty search string would never advance past the end
            while (!t.isEmpty() && (index = result.indexOf(t, pos)) != -1) {
                result = result.substring(0, index) + u + result.substring(index + t.length(), result.length());
                pos = index + u.length();
            }
            FormulaString out = newString();
            out.value = result;
            return out;
        } else {
            fail();
            return Undefined.INSTANCE;
        }
    }

}

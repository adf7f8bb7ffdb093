/*
 * Replaces each occurrence of the second string argument in the first with the third, scanning
 * left to right. The search resumes after each inserted replacement, so inserted text is never
 * searched again. Non-string arguments fail with Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ReplaceFormula extends Formula {

    public ReplaceFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        Numeric a = args[0].evaluate();
        Numeric b = args[1].evaluate();
        Numeric c = args[2].evaluate();

        if (a.getType() == 13 && b.getType() == 13 && c.getType() == 13) {
            String s = ((FormulaString) a).stringValue;
            String t = ((FormulaString) b).stringValue;
            String u = ((FormulaString) c).stringValue;
            String result = s;
            int pos = 0;
            int index;
            // an empty search string would never advance past the end
            while (!t.isEmpty() && (index = result.indexOf(t, pos)) != -1) {
                result = result.substring(0, index) + u + result.substring(index + t.length(), result.length());
                // Resuming after u keeps a replacement that contains t from matching again:
                // replacing a by aa in aba gives aabaa.
                pos = index + u.length();
            }
            FormulaString out = newString();
            out.stringValue = result;
            return out;
        } else {
            fail();
            return Undefined.VALUE;
        }
    }

}

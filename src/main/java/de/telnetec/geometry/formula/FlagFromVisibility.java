/*
 * Produces true only for an element of type code 11 whose isVisible returns true, and false for
 * every other value.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class FlagFromVisibility extends BooleanResultFormula {
    public FlagFromVisibility (FormulaContext c) {
        super(c);
    }
    
    @Override
    void apply (BooleanValue res, Numeric n1) {
        if (n1.getType() == 11) {
            res.value = ((PGElement)n1).isVisible();
        } else {
            res.value = false;
        }
    }
}

/*
 * Tests two boolean values for inequality: true exactly when one is true and the other false.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;

public class InequalityFormula extends BooleanFormula {
    public InequalityFormula(FormulaContext ctx) {
        super(ctx);
    }

    @Override
    boolean test(BooleanValue x, BooleanValue y) {
        return x.isTrue() != y.isTrue();
    }
}

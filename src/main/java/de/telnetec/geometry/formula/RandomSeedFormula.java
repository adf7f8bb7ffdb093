/*
 * Reseeds the shared ExpressionUtil generator with the truncated real part of x and returns zero;
 * for example, 3.9 seeds the generator with 3.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class RandomSeedFormula extends ComplexBinaryFormula {

    public RandomSeedFormula(FormulaContext ctx) {
        super(ctx);
    }

    @Override
    void combine(Complex result, Complex x) {
        ExpressionUtil.random.setSeed((long) x.re);
        result.assign(0, 0);
    }

}

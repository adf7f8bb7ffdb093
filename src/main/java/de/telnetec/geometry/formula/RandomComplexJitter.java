/*
 * Scales the real and imaginary parts of a complex value by two independent random factors in [0,
 * 1), so 4+2i with factors 0.3 and 0.95 becomes 1.2+1.9i.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class RandomComplexJitter extends ComplexBinaryFormula{

    public RandomComplexJitter(FormulaContext c) {
        super(c);
    }
    
    @Override
    void combine(Complex dst, Complex a) {
        double rx = ExpressionUtil.random.nextDouble();
        double ry = ExpressionUtil.random.nextDouble();
        dst.set(a.re * rx, a.im * ry);
    }

}

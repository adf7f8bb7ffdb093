package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class RandomRangeFormula extends ComplexBinaryFormula {

	public RandomRangeFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	void combine(Complex complex, Complex b) {
		double r, i;
		r = 0;
		i = 0;
		// A bound that truncates to zero or less leaves that part at 0; nextInt is never called
		// with it.
		if ((int) b.re > 0)
			r = ExpressionUtil.random.nextInt((int) b.re);
		if ((int) b.im > 0)
			i = ExpressionUtil.random.nextInt((int) b.im);
		complex.set(r, i);
	}

}

/*
 * Returns a real sample from the standard normal distribution, drawn from the shared
 * ExpressionUtil random generator, with zero imaginary part.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

public class RandomGaussian extends Formula {
	
	public RandomGaussian(FormulaContext context) {
		super(context);
	}

	public Numeric compute() {
		Complex ls = complexResult();
		ls.set(ExpressionUtil.random.nextGaussian(), 0.0);
		return ls;
	}
}

/*
 * Turns a complex number into a point with its real and imaginary parts as coordinates; any other
 * argument is a type error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec2;

public class PointFormula extends Formula {

	public PointFormula(FormulaContext context) {
		super(context);
	}

	public Numeric compute() {
		Numeric ls = args[0].evaluate();
		if (ls.getType() == 2) {
			Complex cs = (Complex) ls;
			// p is reused across evaluations; e.g. 3+4i sets it to (3, 4).
			p.set(cs.re, cs.im);
			return p.toMathObject();
		}
		else {
			typeError();
			return Undefined.VALUE;
		}
	}
	
	private Vec2 p = new Vec2();
}

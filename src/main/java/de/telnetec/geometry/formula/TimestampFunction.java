/*
 * Writes the current time in milliseconds into the real part of the Complex that the "timestamp"
 * variable computes, and returns undefined as its own result.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class TimestampFunction extends Formula {

	public TimestampFunction(FormulaContext c) {
		super(c);
	}

	@Override
	public Numeric compute() {
		Complex c = (Complex) ((VariableNode) Kernel.variables.lookup("timestamp")).compute();
		c.re = System.currentTimeMillis();
		return Undefined.VALUE;
	}

}

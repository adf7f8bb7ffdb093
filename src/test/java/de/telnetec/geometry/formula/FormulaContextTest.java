package de.telnetec.geometry.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.ports.Dispatcher;

public class FormulaContextTest {

	/** the context the kernel registers as its script compiler */
	private static FormulaContext context() {
		return (FormulaContext) Dispatcher.getInstance("FormulaContextTest").getAssignment(FormulaContext.NAME);
	}

	/**
	 * Throws a ClassCastException when the value is not a Complex, for instance the undefined
	 * value.
	 */
	private static double real(Numeric n) {
		return ((Complex) n).re;
	}

	@Test
	public void evaluatesArithmeticAListAndAnUndefinedArgument() {
		FormulaContext c = context();
		// 4 ^ 0 is 1, so this is 9 - 10 / 1 = -1; the zero delta asks for the exact value.
		assertEquals(-1, real(c.parse("(1 + 2) * 3 - 10 / 4 ^ 0", "test").evaluate()), 0);

		FormulaList l = (FormulaList) c.parse("[1, 2, 3] * 2", "test").evaluate();
		assertEquals(3, l.size());
		// The list is [2, 4, 6]; the Java get counts from zero, so get(2) is the third element, 2
		// * 3.
		assertEquals(6, real((Numeric) l.get(2)), 0);

		// "never" is assigned nowhere: the undefined value goes through the function and the sum
		assertSame(Undefined.VALUE, c.parse("abs(never) + 1", "test").evaluate());
	}
}

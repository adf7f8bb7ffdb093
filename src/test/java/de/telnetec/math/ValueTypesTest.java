/*
 * Checks that Complex operations change and return the receiver, so calls chain, and that
 * Undefined.VALUE reports itself as empty and comes back from Arithmetic when an operand is
 * undefined or a zero is inverted.
 */
package de.telnetec.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValueTypesTest {
	private static final double EPS = 1e-12;

	private static void assertComplex(double re, double im, Complex z) {
		assertEquals(re, z.re, EPS);
		assertEquals(im, z.im, EPS);
	}

	@Test
	public void complexArithmeticChainsInPlace() {
		Complex z = new Complex(1, 2);
		assertSame(z, z.multiply(new Complex(3, -1)));
		// (1+2i)(3-i) = 3 - i + 6i - 2i² = 5+5i.
		assertComplex(5, 5, z);
		z.divide(new Complex(3, -1)).subtract(Complex.ONE).add(Complex.I);
		// (5+5i)/(3-i) is 1+2i; minus 1 gives 2i, and plus i gives 3i.
		assertComplex(0, 3, z);
		assertComplex(0, 2, z.set(-4, 0).sqrt());
		assertComplex(0, Math.PI, new Complex().setLog(Complex.MINUS_ONE));
		// ONE still reads 1 after being the subtrahend, so the argument is not changed.
		assertComplex(1, 0, Complex.ONE);
		assertTrue(new Complex(1, 5).isLessThan(new Complex(2, 0)));
		assertFalse(new Complex(2, 0).isLessThan(new Complex(1, 5)));
	}

	@Test
	public void undefinedIsEmptyAndSpreadsThroughArithmetic() {
		Undefined u = Undefined.VALUE;
		assertEquals(0, u.getType());
		assertTrue(u.isNull());
		assertTrue(u.isEmpty());
		assertFalse(u.isFormula());
		assertSame(u, u.evaluate());
		assertEquals("___", u.toString());
		assertSame(u, Arithmetic.add(u, new Complex(1)));
		assertSame(u, Arithmetic.multiply(new Complex(2), u));
		// Inverting zero gives the undefined value rather than an infinity.
		assertSame(u, Arithmetic.invert(new Complex(0)));
	}
}

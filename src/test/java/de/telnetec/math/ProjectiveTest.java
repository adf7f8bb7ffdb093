/*
 * Checks that the cross product of two homogeneous points gives their joining line. It also checks
 * that dehomogenize divides by the third coordinate and marks the result invalid when that
 * coordinate is zero.
 */
package de.telnetec.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProjectiveTest {
	private static final double EPS = 1e-12;

	/** the real part of the bilinear product l·p: zero when point p lies on line l */
	private static double incidence(Vec l, Vec p) {
		return l.re1 * p.re1 + l.re2 * p.re2 + l.re3 * p.re3;
	}

	@Test
	public void crossOfTwoPointsIsTheirJoiningLine() {
		Vec a = new Vec(0, 0, 1), b = new Vec(1, 1, 1);
		// (0,0,1)×(1,1,1) = (-1,1,0), the line y = x; (6,6,3) is (2,2,1), which lies on it, while
		// (1,0,1) gives -1.
		Vec line = new Vec().cross(a, b);
		assertEquals(0, incidence(line, a), EPS);
		assertEquals(0, incidence(line, b), EPS);
		assertEquals(0, incidence(line, new Vec(6, 6, 3)), EPS);
		assertTrue(Math.abs(incidence(line, new Vec(1, 0, 1))) > 0.5);
	}

	@Test
	public void dehomogenizeOfAPointAtInfinityMarksItInvalid() {
		// (2,4,2)/2 = (1,2,1).
		Vec finite = new Vec(2, 4, 2).dehomogenize();
		assertFalse(finite.isInvalid());
		assertEquals(1, finite.re1, EPS);
		assertEquals(2, finite.re2, EPS);
		assertEquals(1, finite.re3, EPS);
		assertTrue(new Vec(1, 2, 0).dehomogenize().isInvalid());
	}
}

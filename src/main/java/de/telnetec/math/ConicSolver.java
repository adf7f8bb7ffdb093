package de.telnetec.math;

/**
 * Conics from points and lines. Every method works the same on points and, dually, on lines:
 * handed lines it gives the dual conic, whose adjoint is the point conic.
 * <p>
 * A conic through four points a, b, c, d lies in the pencil spanned by the two line pairs
 * (a∨c)(b∨d) and (a∨d)(b∨c); one more condition picks it from the pencil (see Matrix.fit).
 */
public class ConicSolver {

	/**
	 * Scratch fields reused by every call, so one instance must not run two calls at the same
	 * time.
	 */
	private Vec g = new Vec(), h = new Vec();
	private Matrix first = new Matrix(), second = new Matrix();

	/**
	 * The conic through the five points a, b, c, d, e (or the dual conic tangent to five lines).
	 */
	public void conicThrough(Vec a, Vec b, Vec c, Vec d, Vec e, Matrix out) {
		// setFromPair reads g and h before the next setCross overwrites them, so the two scratch
		// vectors serve both pairs.
		first.setFromPair(g.setCross(a, c), h.setCross(b, d));
		second.setFromPair(g.setCross(a, d), h.setCross(b, c));
		out.fit(first, second, e);
		out.flag |= a.flag | b.flag | c.flag | d.flag;
		// a real conic through complex points (the circular points of a circle) comes out as a
		// complex multiple: dividing by the largest entry makes it real again
		out.normalizeMax();
	}

	/**
	 * The conic of the pencil spanned by the line pairs a·b and c·d that passes through e. With c
	 * = d the conics of the pencil touch a and b where they meet c; with a, b the circular points
	 * and c, d two points (as dual conics) the pencil is that of the conics with foci c and d, and
	 * e is a tangent.
	 */
	public void conicWithTangent(Vec a, Vec b, Vec c, Vec d, Vec e, Matrix out) {
		first.setFromPair(a, b);
		second.setFromPair(c, d);
		out.fit(first, second, e);
		out.flag |= a.flag | b.flag | c.flag | d.flag;
		out.normalize();
	}

	/**
	 * The two fixed points f1, f2 of the involution on a line that swaps a with a2 and b with b2:
	 * the pair harmonic to both pairs. For the points where a line meets the line pairs of the
	 * pencil through four points, these are the points where conics of the pencil touch the line.
	 * Dually, for four lines through one point, the two lines (bisectors for the pair of circular
	 * lines).
	 */
	public void solveParameters(Vec a, Vec a2, Vec b, Vec b2, Vec f1, Vec f2) {
		Vec line = new Vec().setCross(a, a2);
		Vec[] others = { new Vec().setCross(b, b2), new Vec().setCross(a, b),
				new Vec().setCross(a, b2), new Vec().setCross(a2, b) };
		// Keeps the longest of the cross products, so points that nearly coincide do not decide
		// the line.
		for (Vec o : others)
			if (o.normSquared() > line.normSquared())
				line = o;
		// dominantIndex counts from 1. k is the largest entry of the line and the divisor in lift;
		// i and j are the two free coordinates.
		int k = line.dominantIndex() - 1;
		int i = (k + 1) % 3, j = (k + 2) % 3;

		// the binary quadratic forms [x,a][x,a2] and [x,b][x,b2] in the coordinates i and j
		Complex[] qa = form(part(a, i), part(a, j), part(a2, i), part(a2, j));
		Complex[] qb = form(part(b, i), part(b, j), part(b2, i), part(b2, j));
		// their Jacobian p x1^2 + q x1 x2 + r x2^2 vanishes on the common harmonic pair
		Complex p = mul(qa[0], qb[1]).subtract(mul(qa[1], qb[0]));
		Complex q = mul(qa[0], qb[2]).subtract(mul(qa[2], qb[0])).scale(2.0);
		Complex r = mul(qa[1], qb[2]).subtract(mul(qa[2], qb[1]));
		Complex disc = mul(q, q).subtract(mul(p, r).scale(4.0)).sqrt();
		// the sign that avoids cancellation; the roots are (s, p) and (r, s)
		if (q.re * disc.re + q.im * disc.im < 0.0)
			disc.negate();
		Complex s = new Complex(q).add(disc).scale(-0.5);
		lift(line, i, j, k, s, p, f1);
		lift(line, i, j, k, r, s, f2);
		// Takes the flags of the four input points only, and overwrites any earlier flags of f1
		// and f2.
		int flags = a.flag | a2.flag | b.flag | b2.flag;
		f1.flag = flags;
		f2.flag = flags;
	}

	public void computePair(Vec a, Vec a2, Vec b, Vec b2, Vec f1, Vec f2) {
		solveParameters(a, a2, b, b2, f1, f2);
	}

	/**
	 * Coefficients of x1^2, x1 x2, x2^2 in (x1 u2 - x2 u1)(x1 v2 - x2 v1).
	 */
	private static Complex[] form(Complex u1, Complex u2, Complex v1, Complex v2) {
		return new Complex[] { mul(u2, v2), mul(u2, v1).add(mul(u1, v2)).negate(), mul(u1, v1) };
	}

	/**
	 * The point of the line with coordinates x1 (entry i) and x2 (entry j).
	 */
	private static void lift(Vec line, int i, int j, int k, Complex x1, Complex x2, Vec out) {
		Complex xk = mul(part(line, i), x1).add(mul(part(line, j), x2)).divide(part(line, k))
				.negate();
		Complex[] x = new Complex[3];
		x[i] = x1;
		x[j] = x2;
		x[k] = xk;
		out.setComplex3(x[0], x[1], x[2]);
	}

	private static Complex part(Vec v, int n) {
		return n == 0 ? new Complex(v.re1, v.im1)
				: n == 1 ? new Complex(v.re2, v.im2) : new Complex(v.re3, v.im3);
	}

	private static Complex mul(Complex a, Complex b) {
		return new Complex(a).multiply(b);
	}
}

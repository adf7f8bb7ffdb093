package de.telnetec.math;

import de.telnetec.geometry.formula.FormulaList;

/**
 * Transformations that take given points to given points, as script values (lists of rows).
 */
public class Transformations {

	private Transformations() {
	}

	/**
	 * The translation that takes the finite point a to the finite point b.
	 */
	public static FormulaList fromTwoPoints(Vec a, Vec b) {
		Vec d = new Vec(b).dehomogenize().subtract(new Vec(a).dehomogenize());
		// The difference of two finite points has third entry 0; 1 makes it a finite point that
		// invertThird in fromVec leaves unchanged. Example: a = (1, 2, 1), b = (4, 6, 1) gives d =
		// (3, 4, 1).
		d.re3 = 1.0;
		d.im3 = 0.0;
		return MatrixUtil.fromVec(d).toValue();
	}

	/**
	 * The projective transformation that takes a to a2, b to b2, c to c2 and d to d2: the basis
	 * matrix of the targets times the inverse of that of the sources.
	 */
	public static FormulaList fromEightPoints(Vec a, Vec a2, Vec b, Vec b2, Vec c, Vec c2, Vec d,
			Vec d2) {
		// Each basis maps the unit vectors and (1, 1, 1) to its four points, so to·from⁻¹ takes a
		// to a multiple of a2, and so on.
		Matrix from = ProjectiveGeometry.matrixFromFourPoints(a, b, c, d);
		Matrix to = ProjectiveGeometry.matrixFromFourPoints(a2, b2, c2, d2);
		// to · from^-1 of the fields (setInverse is the transposed inverse)
		return new Matrix().setInverse(from).transpose().multiply(to).normalize().toValue();
	}
}

package de.telnetec.math;

import de.telnetec.geometry.formula.FormulaList;

/**
 * Projective and affine transformations fixed by points, for the scripts.
 */
public class ProjectiveGeometry {

	private ProjectiveGeometry() {
	}

	/**
	 * The projective basis of the points a, b, c, d: the matrix that maps the unit vectors to
	 * (multiples of) a, b and c and (1, 1, 1) to d. Its columns are a, b and c scaled by the
	 * solution of a·x + b·y + c·z = d.
	 */
	public static Matrix matrixFromFourPoints(Vec a, Vec b, Vec c, Vec d) {
		Matrix m = new Matrix().setColumns(a, b, c);
		Vec scale = new Vec(d).multiplyMatrixTransposed(new Matrix().setAdjoint(m));
		m.scaleColumns(scale);
		m.flag = a.flag | b.flag | c.flag | d.flag;
		return m;
	}

	/**
	 * The affine map that takes a to a2, b to b2 and c to c2, as the list of its rows. The points
	 * are dehomogenized first, so the last row is (0, 0, 1).
	 */
	public static FormulaList fromSixPoints(Vec a, Vec a2, Vec b, Vec b2, Vec c, Vec c2) {
		Matrix from = new Matrix().setColumns(new Vec(a).dehomogenize(),
				new Vec(b).dehomogenize(), new Vec(c).dehomogenize());
		Matrix to = new Matrix().setColumns(new Vec(a2).dehomogenize(),
				new Vec(b2).dehomogenize(), new Vec(c2).dehomogenize());
		return to.multiply(from.invert()).toValue();
	}
}

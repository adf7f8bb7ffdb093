package de.telnetec.math;

/**
 * Matrices made from a single vector.
 */
public class MatrixUtil {

	private MatrixUtil() {
	}

	/**
	 * The translation by the finite point v: (x, y, 1) goes to (x + vx, y + vy, 1).
	 */
	public static Matrix fromVec(Vec v) {
		// A copy of v divided by its third entry; v at infinity yields an invalid matrix.
		Vec p = new Vec(v).invertThird();
		Matrix m = MatrixFactory.fromColumns(Vec.UNIT_X, Vec.UNIT_Y, p);
		m.flag = p.flag;
		return m;
	}
}

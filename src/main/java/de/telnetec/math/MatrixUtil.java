package de.telnetec.math;

/**
 * Matrices made from a single vector.
 */
public class MatrixUtil {

	private MatrixUtil() {
	}

	/**
	 * The translation by the finite point v (see Matrix.setTranslation).
	 */
	public static Matrix fromVec(Vec v) {
		return new Matrix().setTranslation(v);
	}
}

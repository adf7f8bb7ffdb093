package de.telnetec.math;

/**
 * Builds matrices from vectors.
 */
public class MatrixFactory {

	private MatrixFactory() {
	}

	/**
	 * The matrix with columns a, b and c (of the fields, as the scripts read it).
	 */
	public static Matrix fromColumns(Vec a, Vec b, Vec c) {
		// The columns' flags are ORed, so one invalid column makes the whole matrix invalid.
		Matrix m = new Matrix().setColumns(a, b, c).transpose();
		m.flag = a.flag | b.flag | c.flag;
		return m;
	}
}

/*
 * Computes Frobenius norms of complex matrix blocks and vectors, scaling the entries before
 * squaring so that the sum of squares neither overflows nor underflows.
 */
package app.ui;

public class MatrixNorms {

	public static double blockNorm(ComplexMatrix m, int row1, int row2,
			int col1, int col2) {
		// Bounds arrive in the matrix's own index base and are inclusive; subtracting base turns
		// them into array indices.
		col1 -= m.base;
		row1 -= m.base;
		col2 -= m.base;
		row2 -= m.base;

		int iRow, iCol;
		double norm = 0;
		for (iRow = row1; iRow <= row2; iRow++)
			for (iCol = col1; iCol <= col2; iCol++)
				norm = Math.max(norm, Math.abs(m.real[iRow][iCol])
						+ Math.abs(m.imag[iRow][iCol]));

		if (norm == 0.0) {
			return 0.0;
		} else {
			double scale = norm;
			// The scale is the largest |re|+|im|, and below 1 it is first multiplied by 1e20.
			// Example: real entries 4 and 3 give scale 0.25, then a sum of 1 + 0.5625, and
			// sqrt(1.5625)/0.25 = 5.
			if (scale < 1.0) {
				scale *= 1.e20;
			}
			scale = 1.0 / scale;
			double sum = 0.0;
			for (iRow = row1; iRow <= row2; iRow++)
				for (iCol = col1; iCol <= col2; iCol++) {
					double s = scale * m.real[iRow][iCol];
					sum += s * s;
					s = scale * m.imag[iRow][iCol];
					sum += s * s;
				}
			norm = Math.sqrt(sum) / scale;
		}
		return norm;
	}

	public static double matrixNorm(ComplexMatrix m) {
		m.updateBounds();
		return MatrixNorms.blockNorm(m, m.minIndex, m.maxRow, m.minIndex,
				m.maxCol);
	}

	public static double vectorNorm(ComplexVector v) {
		double norm = 0;
		int gap = v.size;
		for (int i = 0; i < gap; i++)
			norm = Math.max(norm, Math.abs(v.re[i]) + Math.abs(v.im[i]));

		if (norm == 0.0) {
			return 0.0;
		} else {
			double scale = norm;
			if (scale < 1.0) {
				scale *= 1.e20;
			}
			scale = 1.0 / scale;
			double sum = 0.0;
			for (int i = 0; i < gap; i++) {
				double s = scale * v.re[i];
				sum += s * s;
				s = scale * v.im[i];
				sum += s * s;
			}
			norm = Math.sqrt(sum) / scale;
		}
		return norm;
	}
}

/*
 * Performs a Householder reduction of a complex matrix on a copy. For each of the first `min(rows,
 * cols)` columns, it builds a reflector from the diagonal down and applies it to the columns to
 * its right.
 */
package app.ui;

public class MatrixDecomposition {

	/**
	 * The Householder vectors computed for each column.
	 */
	public ComplexVector[] diagonal;

	/**
	 * A copy of the matrix the decomposition works on.
	 */
	public DenseMatrix workspace;

	public int rows, cols, minDim;

	public MatrixDecomposition(ComplexMatrix m) throws AppException {
		m.updateBounds();

		rows = m.rowCount;
		cols = m.colCount;
		minDim = Math.min(m.rowCount, m.colCount);

		diagonal = new ComplexVector[minDim];
		workspace = new DenseMatrix(m);

		for (int i = m.minIndex; i < m.minIndex + minDim; i++) {
			diagonal[i - m.minIndex] = HouseholderUtil.createHouseholder(
					workspace, i, m.maxRow, i);
			HouseholderUtil.applyLeft(diagonal[i - m.minIndex], workspace, i,
					m.maxRow, i + 1, m.maxCol);
		}

		// For tall matrices, keeps only the block bounded by `minIndex` and `maxCol` in both
		// directions.
		if (rows > cols) {
			workspace = new DenseMatrix(workspace.submatrix(workspace.minIndex,
					workspace.maxCol, workspace.minIndex, workspace.maxCol));
		}
	}

}

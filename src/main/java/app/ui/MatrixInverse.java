/*
 * Rejects non-square input with AppException, then passes the matrix and an identity of the same
 * size to LinearSolver.solve.
 */
package app.ui;

/**
 * Computes the inverse of a square matrix.
 */

public class MatrixInverse {
	
	public static ComplexMatrix invert(ComplexMatrix matrix)
		throws AppException
	{
		if (matrix.rowSpan != matrix.colSpan)
			throw new AppException(
				"Cannot compute the inverse of a rectangular matrix.");
		
		return LinearSolver.solve(
			matrix,
			Matrices.identity(matrix.rowSpan));
	}
	
}

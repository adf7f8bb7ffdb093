/*
 * Factors a complex matrix by Gaussian elimination with row pivoting. The unit lower factor
 * holding the multipliers goes to decomposed, the upper factor goes to triangular, and pivots
 * records the row swapped in at each step. All work happens in one working matrix w, which is
 * whichever of the two outputs has the input's shape; the final pass splits w into the two
 * factors.
 */
package app.ui;

import de.telnetec.math.Complex;

public class ComplexQrDecomposition {

	public int rowCount, minDimension;

	int pivotLimit, colCount;
	
	public int [] pivots;

	public IntPair decomposed;

	public DenseMatrix triangular;

	public ComplexQrDecomposition(ComplexMatrix a) throws AppException {
		a.updateBounds();
		
		rowCount = a.rowCount;
		int iRow, iCol;
		minDimension = Math.min(a.rowCount, a.colCount);
		pivotLimit = minDimension;
		colCount = a.colCount;

		decomposed = new IntPair(rowCount, minDimension);
		
		triangular = new DenseMatrix(pivotLimit, colCount);
		pivots = new int[minDimension];
		ComplexMatrix w;
		// decomposed is rowCount by minDimension and triangular is minDimension by colCount, so
		// with rowCount >= colCount the input fits decomposed, and otherwise it fits triangular.
		if (rowCount >= colCount) {
			w = decomposed; 
		} else {
			w = triangular;
		}
		for (iRow = 0; iRow < rowCount; iRow++)
			for (iCol = 0; iCol < colCount; iCol++) {
				w.real[iRow][iCol] = a.real[iRow][iCol];
				w.imag[iRow][iCol] = a.imag[iRow][iCol];
			}
		Complex[] vs = new Complex[rowCount];
		int v1, v2, v3;
		double norm;
		for (iCol = 0; iCol < Math.min(rowCount, colCount); iCol++) {
			double abs = 0;
			pivots[iCol] = iCol;
			// find the row with the largest entry in this column
			for (iRow = iCol; iRow < rowCount; iRow++) {
				vs[iRow] = w.getRaw(iRow, iCol);
				if ((norm = Complex.magnitude(vs[iRow])) > abs) {
					abs = norm;
					pivots[iCol] = iRow;
				}
			}
			// A column that is zero from the diagonal down needs no elimination, and its pivot
			// stays at the diagonal row.
			if (abs == 0) {
				continue;
			}
			Complex swap = vs[iCol];
			vs[iCol] = vs[pivots[iCol]];
			vs[pivots[iCol]] = swap;
			
			// pivot
			for (iRow = 0; iRow < colCount; iRow++) {
				abs = w.real[iCol][iRow];
				w.real[iCol][iRow] = w.real[pivots[iCol]][iRow];
				w.real[pivots[iCol]][iRow] = abs;
				abs = w.imag[iCol][iRow];
				w.imag[iCol][iRow] = w.imag[pivots[iCol]][iRow];
				w.imag[pivots[iCol]][iRow] = abs;
			}

			// eliminate the entries below the pivot
			for (v1 = iCol + 1; v1 < rowCount; v1++) {
				Complex scale = vs[v1]
						.quotient(vs[v1], vs[iCol]);
				// The update below reads the multiplier back from w at (v1, iCol), then subtracts
				// the multiplier times the pivot row as a complex product.
				w.setRaw(v1, iCol, scale);
				for (v2 = iCol + 1; v2 < colCount; v2++) {
					w.real[v1][v2] = w.real[v1][v2]
							- w.real[v1][iCol] * w.real[iCol][v2]
							+ w.imag[v1][iCol] * w.imag[iCol][v2];
					w.imag[v1][v2] = w.imag[v1][v2]
							- w.imag[v1][iCol] * w.real[iCol][v2]
							- w.real[v1][iCol] * w.imag[iCol][v2];
				}
			}
		}

		if (rowCount >= colCount) {
			// Here w is decomposed itself, so each entry is copied into triangular before it is
			// zeroed; below the diagonal the multipliers stay, which gives a unit lower factor.
			for (v1 = 0; v1 < colCount; v1++) {
				for (v3 = 0; v3 < colCount; v3++) {
					if (v1 > v3) {
						 this.triangular.real[v1][v3] = 0;
						 this.triangular.imag[v1][v3] = 0;
					} else {
						 this.triangular.real[v1][v3] = w.real[v1][v3];
						 this.triangular.imag[v1][v3] = w.imag[v1][v3];
						 this.decomposed.real[v1][v3] = 0;
						 this.decomposed.imag[v1][v3] = 0;
					}
				}
				this.decomposed.real[v1][v1] = 1;
				this.decomposed.imag[v1][v1] = 0;
			}
		} else {
			for (v1 = 0; v1 < rowCount; v1++) {
				for (v3 = 0; v3 < rowCount; v3++) {
					if (v1 > v3) {
						 this.decomposed.real[v1][v3] = w.real[v1][v3];
						 this.decomposed.imag[v1][v3] = w.imag[v1][v3];
						 this.triangular.real[v1][v3] = 0;
						 this.triangular.imag[v1][v3] = 0;
					} else {
						 this.decomposed.real[v1][v3] = 0;
						 this.decomposed.imag[v1][v3] = 0;
					}
				}
				this.decomposed.real[v1][v1] = 1;
				this.decomposed.imag[v1][v1] = 0;
			}
		}
	}
	
}

package app.ui;

import de.telnetec.math.Complex;

/*
    Calculate the eigenvectors of the square matrix A from its Schur form (MatrixInverse gives the
    inverse).

    @throws AppException when A is not square.
*/
public class MatrixInverse2 {

    /**
     * The computed eigenvectors of A, one column of norm one for each diagonal entry of the Schur
     * form.
     */
    public ComplexMatrix inverse;

    /**
     * Object containing the LU decomposition.
     */
    public LUDecomposition lu;

    public MatrixInverse2(ComplexMatrix ac) throws AppException {
        // Bounds are refreshed before the square check reads rowCount and colCount.
        ac.updateBounds();

        if ((ac.rowCount!=ac.colCount)) throw new AppException("Matrix not square.");
        int m=ac.rowCount;

        EigenSolver evd = new EigenSolver(ac);
        ComplexMatrix h=evd.hessenberg;
        lu=new LUDecomposition(h);

        double norm =MatrixNorms.matrixNorm(ac);

        inverse=new ComplexMatrix(m,m);
        // Column k is built by back substitution over the rows above k against the k-th diagonal
        // entry of h; entries below the diagonal stay zero.
        for (int k=m-1;k>=0;--k) {
            Complex subdiagonal = h.getRaw(k,k);
            inverse.real[k][k]=1.0;
            inverse.imag[k][k]=0.0;

            for (int i=k-1;i>=0;--i) {
                inverse.real[i][k]=-h.real[i][k];
                inverse.imag[i][k]=-h.imag[i][k];
                for (int j=i+1;j<k;++j) {
                    // Subtracts the complex product h[i][j] * inverse[j][k], split into real and
                    // imaginary parts.
                    inverse.real[i][k]  =inverse.real[i][k]-h.real[i][j]*inverse.real[j][k]+h.imag[i][j]*inverse.imag[j][k];
                    inverse.imag[i][k]  =inverse.imag[i][k]-h.real[i][j]*inverse.imag[j][k]-h.imag[i][j]*inverse.real[j][k];
                }
                Complex divisor=h.getRaw(i,i);
                divisor.subtract(divisor,subdiagonal);
                // avoid a division by zero
                if ((divisor.re==0) && (divisor.im==0)) {
                    // The substitute scales with the matrix norm, so it stays tiny relative to the
                    // entries.
                    divisor.re=norm*1e-16;
                }
                divisor.divide(inverse.getRaw(i,k),divisor);

                inverse.setRaw(i,k,divisor);
            }

            // Each column is scaled by the reciprocal of its norm.
            double r = 1.0/MatrixNorms.blockNorm(inverse, inverse.minIndex, inverse.maxRow, inverse.minIndex+k, inverse.minIndex+k);
            for (int i=0;i<inverse.rowCount;++i) {
                inverse.real[i][k]=r*inverse.real[i][k];
                inverse.imag[i][k]=r*inverse.imag[i][k];
            }
        }

        // Columns are mapped back through the EigenSolver's transform.
        inverse=MatrixMath.multiply(evd.transform,inverse);
    }
}

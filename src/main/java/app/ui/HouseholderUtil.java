/*
 * Builds and applies complex Householder reflections H = I - u u^H on index ranges of a
 * ComplexMatrix whose indices start at its base offset. createHouseholder turns a column segment
 * into a vector u scaled so that u^H u = 2 and leaves the reflected entry in the matrix. applyLeft
 * and applyLeftWork then form H times a block, and applyRight forms the block times H. Each apply
 * runs one pass that fills a work vector and one rank-one update, marks the matrix dirty when the
 * range is non-empty, and returns the matrix it changed.
 */
package app.ui;

import de.telnetec.math.Complex;

public class HouseholderUtil {

    public static ComplexVector createHouseholder(
            ComplexMatrix A,
            int startRow, int endRow,
            int column)
    throws AppException {

        // Builds the Householder vector from the column segment of A.
        // The segment is cleared and the reflected leading entry is
        // written to A[startRow][column].

        Complex c = new Complex();
        Complex z = new Complex();

        // Callers pass indices in the matrix's own numbering; subtracting base gives the
        // zero-based array positions used below, while setAt takes base numbering again, hence the
        // added A.base there.
        column -= A.base;
        startRow -= A.base;
        endRow -= A.base;

        ComplexVector u = new ComplexVector(endRow-startRow+1);
        for (int i = startRow; i <= endRow; i++) {
            u.set(i-startRow,A.real[i][column],A.imag[i][column]);
            A.real[i][column] = 0;
            A.imag[i][column] = 0;
        }
        double n = MatrixNorms.vectorNorm(u);

        // With one row or an all-zero segment, u = (sqrt 2, 0, ...) gives H = I - 2 e1 e1^H, which
        // only negates the first entry, matching the negated value stored in A.
        if (startRow == endRow || n == 0) { // simple degenerate case

            A.real[startRow][column] = -u.re[0];
            A.imag[startRow][column] = -u.im[0];

            u.set(0,Math.sqrt(2),0);
            return u;
        }

        // b becomes conj(phase of u0)/n, so scaling by b turns the segment into a unit vector
        // whose first entry is the real number |u0|/n; when u0 is zero the phase is taken as 1.
        Complex b = new Complex(1/n,0);
        if (u.re[0] != 0 || u.im[0] != 0) {
            c = u.get(0);
            b.multiply(b,c.assignProduct(z.assignAbs(c),Complex.inverse(c)));
        }
        // The stored entry is -1/b, i.e. -n times the phase of u0, which is what H maps the
        // segment to; c serves only as scratch here.
        A.setAt(startRow+A.base,column+A.base,c.assignNegation(c.assignQuotient(Complex.ONE,b)));

        for (int i = 0; i < u.size; i++)
            u.multiply(i,b);

        // The first entry is real and non-negative, so adding 1 cannot cancel; the squared norm
        // becomes 2(1 + |u0|/n).
        u.re[0] = u.re[0]+1;
        u.im[0] = 0;

        // Dividing by sqrt of the first entry makes u^H u = 2. Example: segment (3,4) gives n = 5,
        // b = 0.2 and stored entry -5; u goes (0.6,0.8), then (1.6,0.8), then about (1.265,0.632),
        // and H applied to (3,4) gives (-5,0).
        double b1 = Math.sqrt(1/u.re[0]);
        for (int i = 0; i < u.size; i++) {
            u.re[i] = b1*u.re[i];
            u.im[i] = b1*u.im[i];
        }
        return u;
    }

    public static ComplexMatrix applyRight(
            ComplexMatrix A,
            ComplexVector u,
            int firstRow, int endRow,
            int firstCol, int endCol,
            ComplexVector t) throws AppException {

        // multiply the submatrix given by the indices by transformation
        // matrix on the right hand side.

        if (endRow < firstRow || endCol < firstCol)
            return A;

        // Empty ranges return before these checks; u must cover every column of the block and t
        // every row.
        if (endCol-firstCol+1 > u.size)
            throw new AppException("Householder vector too short.");
        if (endRow-firstRow+1 > t.size)
            throw new AppException("Work vector too short.");
        A.dirty=true;
        firstRow -= A.base;
        endRow -= A.base;
        firstCol -= A.base;
        endCol -= A.base;

        // t gets one entry per row of the block, each finished before that row is updated below.
        for (int r = firstRow; r <= endRow; r++) {
            t.set(r-firstRow,0,0);
            for (int c = firstCol; c <= endCol; c++) {

                // t = A*u
                t.re[r-firstRow] = t.re[r-firstRow]+A.real[r][c]*u.re[c-firstCol] - A.imag[r][c]*u.im[c-firstCol];
                t.im[r-firstRow] = t.im[r-firstRow]+A.real[r][c]*u.im[c-firstCol] + A.imag[r][c]*u.re[c-firstCol];
            }
        }
        // The real and imaginary lines expand A[r][c] - t[r]·conj(u[c]), which yields A·(I - u
        // u^H) on the block.
        for (int r = firstRow; r <= endRow; r++) {
            for (int c = firstCol; c <= endCol; c++) {

                // A = A - t*u'
                A.real[r][c] = A.real[r][c]-t.re[r-firstRow]*u.re[c-firstCol] - t.im[r-firstRow]*u.im[c-firstCol];
                A.imag[r][c] = A.imag[r][c]+t.re[r-firstRow]*u.im[c-firstCol] - t.im[r-firstRow]*u.re[c-firstCol];
            }
        }
        return A;
    }

    public static ComplexMatrix applyLeft(
            ComplexVector u,
            ComplexMatrix A,
            int startRow, int endRow,
            int startCol, int endCol) throws AppException {

        // apply the transformation from the left to the submatrix of A
        // given by the indices, using a new work vector.
        if (startCol > endCol)
            return A;

        // Allocates a work vector with one slot per column; call applyLeftWork directly to reuse
        // one across calls. An empty row range is caught there.
        return applyLeftWork( u,A, startRow, endRow, startCol, endCol,
                new ComplexVector(endCol-startCol+1));
    }

    public static ComplexMatrix applyLeftWork(
            ComplexVector u,
            ComplexMatrix A,
            int startRow, int endRow,
            int startCol, int endCol,
            ComplexVector t)
    throws AppException {

        if (endRow <startRow || endCol < startCol)
            return A;
        // Here u spans the rows and t the columns, the reverse of applyRight.
        if (endRow-startRow+1 > u.size)
            throw new AppException("Householder vector too short.");
        if (endCol-startCol+1 > t.size)
            throw new AppException("Work vector too short.");
        A.dirty = true;
        startRow -= A.base;
        endRow -= A.base;
        startCol -= A.base;
        endCol -= A.base;

        // t is cleared first because the loop below only adds into it.
        for (int i = startCol; i <= endCol; i++) {
            t.re[i-startCol] = 0;
            t.im[i-startCol] = 0;
        }
        // Each t[c] sums conj(u[r])·A[r][c] over the block's rows.
        for (int i2 = startRow; i2 <= endRow; i2++) {
            for (int i3 = startCol; i3 <= endCol; i3++) {
                t.re[i3-startCol] = t.re[i3-startCol]+u.re[i2-startRow]*A.real[i2][i3]+u.im[i2-startRow]*A.imag[i2][i3]; // t = u'*A
                t.im[i3-startCol] = t.im[i3-startCol]+u.re[i2-startRow]*A.imag[i2][i3]-u.im[i2-startRow]*A.real[i2][i3];
            }
        }

        // Subtracting u[r]·t[c] from every entry gives (I - u u^H)·A on the block.
        for (int i4 = startRow; i4 <= endRow; i4++) {
            for (int i5 = startCol; i5 <= endCol; i5++) {
                A.real[i4][i5] = A.real[i4][i5]-u.re[i4-startRow]*t.re[i5-startCol] + u.im[i4-startRow]*t.im[i5-startCol]; // A = u*t'
                A.imag[i4][i5] = A.imag[i4][i5]-u.re[i4-startRow]*t.im[i5-startCol] - u.im[i4-startRow]*t.re[i5-startCol];
            }
        }
        return A;
    }
}

/*
 * Complex matrix stored as parallel real and imaginary double arrays, read and written either
 * through getAt and setAt, which subtract an index base, or through zero-based getRaw and setRaw.
 * The base is read from MatrixDefaults.indexBase when the matrix is built, and each constructor
 * also marks the defaults as in use. Every write sets dirty, and invalidateCache then drops the
 * cached factor, solver and norm once.
 */
package app.ui;

import de.telnetec.math.Complex;

public class ComplexMatrix {

    protected int rowSpan;
    protected int colSpan;
    protected int base;
    protected double real[][];
    protected double imag[][];
    protected boolean dirty;
    protected MatrixDecomposition cachedFactor;
    protected MatrixDecomposition cachedSolver;
    protected MatrixNorms cachedNorm;
    public int minIndex;
    public int maxRow;
    public int rowCount;
    public int maxCol;
    public int colCount;

    /**
     * Copies each entry into new arrays, but takes the index base from the current default rather
     * than from mat.
     */
    public ComplexMatrix(final ComplexMatrix mat) {
        MatrixDefaults.inUse=true;
        base=MatrixDefaults.indexBase;
        rowSpan = mat.rowSpan;
        colSpan = mat.colSpan;
        updateBounds();
        real = new double[rowCount][colCount];
        imag = new double[rowCount][colCount];
        for(int i=0;i<rowCount;i++)
            for(int j=0;j<colCount;j++) {
                real[i][j] = mat.real[i][j];
                imag[i][j] = mat.imag[i][j];
            }
    }

    public ComplexMatrix(final int numrows,final int numcols) {
        MatrixDefaults.inUse=true;
        base=MatrixDefaults.indexBase;
        rowSpan = numrows;
        colSpan = numcols;
        updateBounds();
        real = new double[rowCount][colCount];
        imag = new double[rowCount][colCount];
        for(int i=0;i<rowCount;i++)
            for(int j=0;j<colCount;j++) {
                real[i][j] = 0.0D;
                imag[i][j] = 0.0D;
            }
    }
    /**
     * Derives the public bounds from base and the spans; with base 1 and a 3x4 matrix, minIndex is
     * 1, maxRow 3 and maxCol 4.
     */
    public void updateBounds() {
        minIndex = base;
        maxRow = minIndex + rowSpan - 1;
        maxCol = minIndex + colSpan - 1;
        rowCount = rowSpan;
        colCount = colSpan;
    }

    /**
     * Indices are base-relative: with base 1, getAt(1,1) reads array cell [0][0].
     */
    public Complex getAt(final int i,final int j) {
        return new Complex(real[i - base][j - base],imag[i - base][j - base]);
    }

    public Complex getRaw(final int i,final int j) {
        return new Complex(real[i][j],imag[i][j]);
    }

    public void setAt(final int i,final int j,final Complex x) {
        dirty=true;
        
        real[i - base][j - base] = x.re;
        imag[i - base][j - base] = x.im;
    }

    public void setRaw(final int i,final int j,final Complex x) {
        dirty=true;
        real[i][j] = x.re;
        imag[i][j] = x.im;
    }

    /**
     * Rows i..j and columns k..m are inclusive and base-relative; with base 1, submatrix(2,3,1,2)
     * copies a 2x2 block starting at array cell [1][0] into a new zero-based array.
     */
    public ComplexMatrix submatrix(final int i,final int j,final int k,final int m) {
        final ComplexMatrix ret = new ComplexMatrix(j - i + 1,(m - k) + 1);

        for(int i1=0;i1<ret.rowCount;i1++)
            for(int j1=0;j1<ret.colCount;j1++) {
                ret.real[i1][j1] = real[i1 + i - base][j1 + k - base];
                ret.imag[i1][j1] = imag[i1 + i - base][j1 + k - base];
            }

        return ret;
    }

    /**
     * Does nothing unless a write happened since the last call, so the cached results are kept
     * while the matrix is unchanged.
     */
    protected void invalidateCache() {
        if(dirty) {
            cachedFactor=null;
            cachedSolver=null;
            cachedNorm=null;
            dirty=false;
        }
    }

}

package app.ui;

/**
 * Decomposition of a general dense matrix into a triangular matrix
 * and an accumulated transform.
 */

public class LUDecomposition {

    /**
     * The resulting triangular matrix.
     * If the input has more rows than columns, it is padded with zero rows.
     */
    public DenseMatrix matrix;

    /**
     * The accumulated transform matrix.
     */
    public ComplexMatrix factors;

    /**
     * Create and compute the decomposition.
     * @param mc The matrix.
     * @throws AppException if the decomposition cannot be computed.
     */
    public LUDecomposition(ComplexMatrix mc) throws AppException {
        // Bounds are refreshed before rowCount, colCount and minIndex are read.
        mc.updateBounds();

        int i;

        MatrixDecomposition ht;

        // A solver cached on the matrix is reused instead of decomposing again.
        if (mc.cachedSolver==null)
            ht=new MatrixDecomposition(mc);
        else
            ht=mc.cachedSolver;

        matrix = ht.workspace;
        // With more rows than columns, zero rows are stacked below, e.g. a 5x3 input gets 2 zero
        // rows.
        if (mc.rowCount>mc.colCount) {
            matrix=new DenseMatrix(MatrixMath2.stackRows(matrix,new ComplexMatrix(mc.rowCount-mc.colCount,mc.colCount)));
        }

        factors=Matrices.identity(mc.rowCount);

        // Reflectors are applied to the identity from last to first, offset by minIndex.
        for (i = ht.minDim-1; i >= 0; --i) {
            HouseholderUtil.applyLeft(ht.diagonal[i], factors, i+mc.minIndex, mc.maxRow,
                    i+mc.minIndex, mc.maxRow);
        }
    }

}

/*
 * ComplexMatrix subtype whose two constructors either copy a matrix or size a new one by passing
 * the arguments to the superclass.
 */
package app.ui;

public class DenseMatrix extends ComplexMatrix{

    public DenseMatrix(ComplexMatrix m) {
        super(m);
    }

    public DenseMatrix(int rowCount, int colCount) {
        super(rowCount,colCount);
    }
}

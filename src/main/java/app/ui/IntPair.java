/*
 * A ComplexMatrix of the given rows and columns that adds nothing of its own.
 */
package app.ui;

public class IntPair extends ComplexMatrix {

	public IntPair(int rows, int cols) {
		super(rows, cols);
	}

}

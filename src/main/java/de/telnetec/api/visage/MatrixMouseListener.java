package de.telnetec.api.visage;

import java.awt.event.MouseAdapter;

/**
 * Holds the handler; the matrix takes no clicks, so all callbacks keep MouseAdapter's empty
 * defaults.
 */
class MatrixMouseListener extends MouseAdapter {

	/**
	 * No callback is overridden, so nothing here reads this field.
	 */
	final AdjacencyMatrixElementHandler handler;

	MatrixMouseListener(AdjacencyMatrixElementHandler handler) {
		this.handler = handler;
	}
}

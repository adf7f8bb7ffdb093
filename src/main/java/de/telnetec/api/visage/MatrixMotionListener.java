/*
 * Holds the matrix handler and inherits every motion callback empty from MouseMotionAdapter.
 */
package de.telnetec.api.visage;

import java.awt.event.MouseMotionAdapter;

class MatrixMotionListener extends MouseMotionAdapter {

	final AdjacencyMatrixElementHandler handler;

	MatrixMotionListener(AdjacencyMatrixElementHandler handler) {
		this.handler = handler;
	}

}

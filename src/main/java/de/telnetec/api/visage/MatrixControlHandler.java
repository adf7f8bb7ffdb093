package de.telnetec.api.visage;

import app.ui.BlankComponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Paints the adjacency matrix of its handler. The layout (header width offset and cellSize) is
 * measured again whenever the matrix changed its vertices after the handler's lastUpdate.
 */
class MatrixControlHandler extends BlankComponent {

	final AdjacencyMatrixElementHandler handler;

	MatrixControlHandler(AdjacencyMatrixElementHandler handler) {
		this.handler = handler;
	}

	private void layoutMatrix() {
		// A cellSize of 0 forces the first measurement even when lastUpdate already equals
		// lastChange.
		if (handler.lastUpdate < handler.matrix.lastChange || handler.cellSize == 0) {
			handler.cellSize = handler.matrix.measureCell();
			// The header row and column are one cell wide.
			handler.offset = handler.cellSize;
			handler.lastUpdate = handler.matrix.lastChange;
		}
	}

	public void paint(Graphics g) {
		// Nothing is painted while the handler is disabled.
		if (handler.enabled) {
			layoutMatrix();
			handler.matrix.paint((Graphics2D) g, handler.offset, handler.cellSize);
		}
	}

	public Dimension getPreferredSize() {
		layoutMatrix();
		// The extra pixel holds the right and bottom border, since drawRect covers cellSize + 1
		// pixels; 3 vertices with 26-pixel cells give 26 + 78 + 1 = 105.
		int side = handler.offset + handler.matrix.size() * handler.cellSize + 1;
		return new Dimension(side, side);
	}
}

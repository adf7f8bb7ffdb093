package de.telnetec.api.visage;

import app.ui.AnchorProvider;
import app.ui.BooleanType;
import app.ui.CommandKey;
import app.ui.Fonts;
import app.ui.InputHandler;
import app.ui.Subsystem;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Vector;

/**
 * The adjacency matrix of a graph, shown in the top left corner of the view. Row and column i
 * belong to the i-th vertex; an algorithm fills the cells and marks the cell it looks at.
 */
public class AdjacencyMatrix implements AnchorProvider {

	public final static CommandKey ELEMENT_TYPE = new BooleanType(7, 0, 14, 167);

	/** The matrix view has no parts of its own. */
	public final static Subsystem[] SUBSYSTEMS = Subsystem.EMPTY;

	private String[] names = new String[0];

	private String[][] cells = new String[0][0];

	private Color[][] colors = new Color[0][0];

	private int selectedRow = -1, selectedColumn = -1;

	/**
	 * Time of the last change of the names; the control handler measures the layout again when
	 * its own lastUpdate is older.
	 */
	long lastChange = System.currentTimeMillis();

	public InputHandler getAnchor() {
		return new AdjacencyMatrixElementHandler(this);
	}

	public Point getPosition() {
		return new Point(5, 5);
	}

	public int getIndex() {
		return 0;
	}

	/**
	 * Starts an empty n x n matrix for the vertices in the given order; every cell shows "".
	 */
	public synchronized void setVertices(Vector vertices) {
		int n = vertices.size();
		names = new String[n];
		for (int i = 0; i < n; i++) {
			names[i] = ((Vertex) vertices.elementAt(i)).getName();
		}
		// Every cell starts as "" rather than null, because measureCell and paint hand cells
		// straight to stringWidth and drawString.
		cells = new String[n][n];
		// Colours stay null; paint fills a cell only when its colour is non-null.
		colors = new Color[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				cells[i][j] = "";
			}
		}
		selectedRow = selectedColumn = -1;
		// The new timestamp makes MatrixControlHandler measure the new names at its next layout.
		lastChange = System.currentTimeMillis();
	}

	public synchronized void setEntry(int row, int column, String value, Color c) {
		// Row and column must lie below the vertex count last given to setVertices.
		cells[row][column] = value;
		colors[row][column] = c;
	}

	/**
	 * Marks the cell the algorithm looks at; -1 marks none.
	 */
	public synchronized void select(int row, int column) {
		selectedRow = row;
		selectedColumn = column;
	}

	synchronized int size() {
		return names.length;
	}

	/**
	 * The cell size that fits the widest name and entry, at least 16 pixels.
	 */
	synchronized int measureCell() {
		int w = 16;
		for (int i = 0; i < names.length; i++) {
			// The 6 pixels leave 3 on each side, matching the x + 3 at which paint draws text; a
			// 20-pixel name gives a 26-pixel cell.
			w = Math.max(w, Fonts.inspectorBoldMetrics.stringWidth(names[i]) + 6);
			for (int j = 0; j < names.length; j++) {
				w = Math.max(w, Fonts.inspectorMetrics.stringWidth(cells[i][j]) + 6);
			}
		}
		return w;
	}

	/**
	 * Paints the names in the header row and column, which are offset pixels wide, and the cells
	 * of cellSize pixels after them.
	 */
	synchronized void paint(Graphics2D g, int offset, int cellSize) {
		int n = names.length;
		g.setFont(Fonts.inspectorBoldFont);
		g.setColor(Color.black);
		for (int i = 0; i < n; i++) {
			// Header row names sit 4 pixels above the first cell row; header column names start at
			// x = 2.
			g.drawString(names[i], offset + i * cellSize + 3, offset - 4);
			g.drawString(names[i], 2, offset + (i + 1) * cellSize - 4);
		}
		g.setFont(Fonts.inspectorFont);
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				int x = offset + j * cellSize;
				int y = offset + i * cellSize;
				if (colors[i][j] != null) {
					g.setColor(colors[i][j]);
					g.fillRect(x, y, cellSize, cellSize);
				}
				g.setColor(Color.black);
				g.drawRect(x, y, cellSize, cellSize);
				g.drawString(cells[i][j], x + 3, y + cellSize - 4);
			}
		}
		// Both indices must be set. The outline comes last and lies one pixel outside the cell, so
		// neighbouring borders do not cover it.
		if (selectedRow >= 0 && selectedColumn >= 0) {
			g.setColor(Color.blue);
			g.drawRect(offset + selectedColumn * cellSize - 1, offset
					+ selectedRow * cellSize - 1, cellSize + 2, cellSize + 2);
			g.setColor(Color.black);
		}
	}
}

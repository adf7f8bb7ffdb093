package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

import java.awt.Graphics2D;

/**
 * A row of the text view: shows the label, the algorithm and the value of one element. Subclasses
 * draw a small symbol of the element's kind at the anchor, left of the label.
 */
public class GraphicPort extends ElementHandler {

	/**
	 * Position of the symbol: the label column, on the baseline of this element's row.
	 */
	protected int anchorX, anchorY;

	/**
	 * Horizontal and vertical scroll shift of the text view.
	 */
	protected int shiftX, shiftY;

	public GraphicPort(PGElement element, ViewPort port) {
		super(element, port);
	}

	/**
	 * Lays the row out again.
	 */
	@Override
	public void update() {
		layout();
	}

	/**
	 * Computes the anchor from the row of this element, then lets the subclass place its symbol.
	 */
	public void layout() {
		int row = canvas.drawCache.indexOf(this);
		if (canvas instanceof TextPort) {
			TextPort tp = (TextPort) canvas;
			anchorX = tp.labelX - 10;
			anchorY = tp.headerHeight + (row + 1) * TextPort.lineHeight;
			shiftX = tp.scrollOffset;
			shiftY = tp.visibleBottom - tp.headerHeight;
		} else {
			anchorX = 10;
			anchorY = (row + 1) * TextPort.lineHeight;
		}
		initialize();
		updateOutline();
	}

	/**
	 * Hook for the symbol's size and position, called by layout.
	 */
	public void initialize() {
	}

	/**
	 * Hook for the symbol's outline, called by layout after initialize.
	 */
	public void updateOutline() {
	}

	/**
	 * In the text view the row is written; other views draw the element as ElementHandler does.
	 */
	@Override
	public void draw(Graphics2D g) {
		if (canvas instanceof TextPort) {
			paint(g);
			drawFill(g);
		} else {
			super.draw(g);
		}
	}

	/**
	 * Writes the label, the algorithm and the value of the element into the columns of the text
	 * view.
	 */
	public void paint(Graphics2D g) {
		if (!(canvas instanceof TextPort)) {
			return;
		}
		TextPort tp = (TextPort) canvas;
		int y = anchorY + shiftY;
		g.setColor(getDisplayColor());
		if (element.name != null) {
			g.drawString(element.name, tp.labelX + 5 + shiftX, y);
		}
		if (element.algorithm != null) {
			String n = element.algorithm.getClass().getName();
			g.drawString(n.substring(n.lastIndexOf('.') + 1), tp.algorithmX + 5 + shiftX, y);
		}
		g.drawString(element.toString(), tp.coordX + 5 + shiftX, y);
	}

	@Override
	public void recordTrail() {
	}
}

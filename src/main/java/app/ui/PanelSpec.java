/*
 * Anchors a panel to an ElementMatrix. Each getAnchor call returns a new PointController on the
 * model's selected point. The position is 5 pixels from the left and 5 below the header's
 * preferred height, and the index is 1.
 */
package app.ui;

import java.awt.Point;

class PanelSpec implements AnchorProvider {
	final ElementMatrix elementMatrix;

	PanelSpec(ElementMatrix elementMatrix) {
		this.elementMatrix = elementMatrix;

	}

	public InputHandler getAnchor() {
		return new PointController(elementMatrix,
				elementMatrix.model.selection.point);
	}

	public Point getPosition() {
		return new Point(5, (int) (5+ elementMatrix.panel.getHeader()
				.getComponent().getPreferredSize().getHeight()));
	}

	public int getIndex() {
		return 1;
	}
}

/*
 * Supplies a new `ToolView` anchor on each call, at index 1.
 */
package app.ui;

import java.awt.Point;

class PanelFactory implements AnchorProvider {

	final AnimationHandler owner;

	PanelFactory(AnimationHandler owner) {
		this.owner = owner;
	}

	public InputHandler getAnchor() {
		return new ToolView(owner, owner.driver.state, 2);
	}

	/**
	 * Builds a fresh anchor to measure it. A preferred width of 40 gives x = 85, y = 5.
	 */
	public Point getPosition() {
		return new Point((int) getAnchor()
				.getComponent().getPreferredSize()
				.getWidth() * 2 + 5, 5);
	}

	public int getIndex() {
		return 1;
	}

}

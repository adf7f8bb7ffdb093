package de.telnetec.ports;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.Construction;
import de.telnetec.math.Vec;

/**
 * A docking strategy: decides where a dockable element (a label, a button) sits on a view. A view
 * asks its tools in turn to pick up a dropped element; the tool that succeeds stays the element's
 * strategy and places its handler on every repaint.
 */
public abstract class PortTool {

	/**
	 * Tries to dock the element dropped at x, y (world position) and returns whether it did.
	 */
	public abstract boolean pick(
		AbstractDockablePG element,
		DockableRulerPort port,
		int x,
		int y,
		Vec position,
		Construction construction,
		ViewPort view);

	/**
	 * Moves the handler's cached position to where the strategy docks the element.
	 */
	public abstract void prepare(DockableRulerPort port);

	/**
	 * Whether another strategy may take the element over when it is dropped. Otherwise the drop is
	 * passed to drag.
	 */
	public boolean isSelectable(AbstractDockablePG element) {
		// By default any other strategy may take the element over.
		return true;
	}

	/**
	 * Continues a drag of an element that this strategy keeps.
	 */
	public void drag(
		AbstractDockablePG element,
		DockableRulerPort port,
		int x,
		int y,
		Vec position,
		Construction construction,
		ViewPort view) {
		// A continued drag is a fresh pick by default, so the element may dock anew at the current
		// position.
		pick(element, port, x, y, position, construction, view);
	}

	/**
	 * A painter the strategy adds to each view, e.g. to show where elements dock; null for none.
	 */
	public Painter createLayer(ViewPort view) {
		// With null, the strategy adds no painter to the view.
		return null;
	}

	/**
	 * Called when the element gets another strategy.
	 */
	public void onDeselect(AbstractDockablePG element) {
	}
}

package de.telnetec.ports;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

/**
 * Docks an element to another element (docking type 1): a label dropped on a point sticks to
 * it at the offset where it was dropped and follows the point.
 */
public class SelectTool extends PortTool {

	private static SelectTool instance;

	public static SelectTool getInstance() {
		// This is created on first use. The single instance serves every docked element.
		if (instance == null)
			instance = new SelectTool();
		return instance;
	}

	private SelectTool() {
	}

	/**
	 * Docks element to parent, offset by the given number of pixels to the right and upwards.
	 */
	public static void attach(AbstractDockablePG element, PGElement parent, int offset) {
		element.setDockingType(1);
		element.setStrategy(getInstance());
		element.dockParent = parent;
		// The negative y moves the element upwards on the screen. For example, an offset of 5 puts
		// it 5 pixels right and 5 up.
		element.dockOffset.set(offset, -offset);
		// The parent becomes an input of the element's algorithm, which is then recomputed.
		element.algorithm.addElement(parent);
		element.algorithm.update();
	}

	@Override
	public boolean pick(
		AbstractDockablePG element,
		DockableRulerPort port,
		int x,
		int y,
		Vec position,
		Construction construction,
		ViewPort view) {
		ElementHandler h = view.getNodeAt(x, y);
		// Only points carry docked elements, and an element cannot dock to itself.
		if (h == null || h.element == element || !(h.element instanceof PointElement)) {
			return false;
		}
		Coordinate anchor = new Coordinate();
		view.hitTest(((PointElement) h.element).coordinate, anchor);
		// attach with offset 0 sets up the docking; the offset is then replaced by the drop's
		// distance from the point. For example, a drop at (120, 80) on a point at (100, 90) gives
		// (20, -10).
		attach(element, h.element, 0);
		element.dockOffset.set(x - anchor.x(), y - anchor.y());
		return true;
	}

	@Override
	public void prepare(DockableRulerPort port) {
		AbstractDockablePG d = port.getDockable();
		if (d.dockParent instanceof PointElement) {
			// This writes the parent's screen position into cachedModel, and the stored offset is
			// added to it. A parent that is not a point leaves the cache unchanged.
			port.canvas.hitTest(((PointElement) d.dockParent).coordinate, port.cachedModel);
			port.cachedModel.add(d.dockOffset);
		}
	}
}

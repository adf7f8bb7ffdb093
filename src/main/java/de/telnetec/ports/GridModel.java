package de.telnetec.ports;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

/**
 * The docking strategy a dispatcher adds in front of the others. An element bound to it (a port
 * button) keeps it and snaps to a 20 pixel grid wherever it is dropped; other elements are left
 * to the next strategy.
 */
public class GridModel extends PortTool {

	/**
	 * The dispatcher that added this strategy; prepare walks its geometryManager's elements.
	 */
	final Dispatcher owner;

	private AbstractDockablePG bound;

	GridModel(Dispatcher owner) {
		this.owner = owner;
	}

	public static GridModel createTool(Dispatcher owner) {
		return new GridModel(owner);
	}

	public void bindTo(AbstractDockablePG element) {
		bound = element;
	}

	@Override
	public boolean isSelectable(AbstractDockablePG element) {
		// Only the bound element is excluded from selection; every other element, including null,
		// stays selectable.
		return element != bound;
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
		if (element != bound) {
			return false;
		}
		element.setDockingType(2);
		// Integer division truncates toward zero: x = 47 gives 40 and x = -7 gives 0, so a drop
		// lands on the cell corner at or toward the origin.
		element.dockOffset.set(x / 20 * 20, y / 20 * 20);
		return true;
	}

	/**
	 * Width and height of a cell of the grid that a new port button takes: the button (50 x 30,
	 * placed by its lower left corner) with a gap.
	 */
	private static final int CELL_WIDTH = 60, CELL_HEIGHT = 40;

	@Override
	public void prepare(DockableRulerPort port) {
		AbstractDockablePG element = port.getDockable();
		if (element.getDockingType() == -1) {
			// never placed: the next cell of the top rows, in the order of the construction
			int k = 0;
			for (Object e : owner.geometryManager.elements) {
				if (e == element) {
					break;
				}
				// Counts only earlier elements that need a port button, so k is this button's
				// position among buttons.
				k += ((PGElement) e).needsPortButton() ? 1 : 0;
			}
			// At least one column, so k % columns never divides by zero on a narrow canvas; width
			// 250 gives 240 / 60 = 4 columns.
			int columns = Math.max(1, (port.canvas.getWidth() - 10) / CELL_WIDTH);
			element.setDockingType(2);
			element.dockOffset.set(10 + k % columns * CELL_WIDTH, 40 + k / columns * CELL_HEIGHT);
		}
		// Reset before adding, so cachedModel ends equal to dockOffset.
		port.cachedModel.set(0.0, 0.0);
		port.cachedModel.add(port.getDockable().dockOffset);
	}
}

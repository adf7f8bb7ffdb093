package de.telnetec.ports;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.Construction;
import de.telnetec.math.Vec;

/**
 * The docking strategy a dispatcher adds in front of the others. An element bound to it (a port
 * button) keeps it and snaps to a 20 pixel grid wherever it is dropped; other elements are left
 * to the next strategy.
 */
public class GridModel extends PortTool {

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
		element.dockOffset.set(x / 20 * 20, y / 20 * 20);
		return true;
	}

	@Override
	public void prepare(DockableRulerPort port) {
		port.cachedModel.set(0.0, 0.0);
		port.cachedModel.add(port.getDockable().dockOffset);
	}
}

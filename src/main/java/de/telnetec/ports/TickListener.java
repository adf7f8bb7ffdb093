package de.telnetec.ports;

import de.telnetec.geometry.DispatcherListener;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.PGElement;

/**
 * Counts the changes of the dispatcher's geometry in its revision.
 */
class TickListener implements DispatcherListener {

	final Dispatcher owner;

	TickListener(Dispatcher owner) {
		this.owner = owner;
	}

	public void elementAdded(Construction g, PGElement e) {
	}

	public void elementRemoved(Construction g, PGElement e, String oldName) {
	}

	public void geometryChanged(Construction g) {
		owner.revision++;
	}
}

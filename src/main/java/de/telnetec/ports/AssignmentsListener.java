package de.telnetec.ports;

import de.telnetec.geometry.DispatcherListener;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.PGElement;

/**
 * Registered once the scripts exist: a change of the geometry makes the dispatcher run its
 * scripts again on the next commit.
 */
class AssignmentsListener implements DispatcherListener {

	final Dispatcher owner;

	AssignmentsListener(Dispatcher owner) {
		this.owner = owner;
	}

	public void elementAdded(Construction g, PGElement e) {
		owner.needsRefresh = true;
	}

	public void elementRemoved(Construction g, PGElement e, String oldName) {
		owner.needsRefresh = true;
	}

	public void geometryChanged(Construction g) {
		owner.needsRefresh = true;
	}
}

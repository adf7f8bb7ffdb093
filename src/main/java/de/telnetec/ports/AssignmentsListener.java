package de.telnetec.ports;

import de.telnetec.geometry.ElementHandler;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.PGElement;

/**
 * Registered once the scripts exist: a change of the geometry makes the dispatcher run its
 * scripts again on the next commit.
 */
class AssignmentsListener implements ElementHandler {

	final Dispatcher owner;

	AssignmentsListener(Dispatcher owner) {
		this.owner = owner;
	}

	/**
	 * Every kind of geometry event only sets the flag. The scripts run once at the next commit,
	 * however many events came before it.
	 */
	public void onEventElement(Construction g, PGElement e) {
		owner.needsRefresh = true;
	}

	public void onEventWithMessage(Construction g, PGElement e, String oldName) {
		owner.needsRefresh = true;
	}

	public void onEventAll(Construction g) {
		owner.needsRefresh = true;
	}
}

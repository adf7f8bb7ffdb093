/*
 * Listens to construction events and raises the owning dispatcher's revision counter by one for
 * each whole-construction event; single-element and rename events leave it unchanged.
 */
package de.telnetec.ports;

import de.telnetec.geometry.ElementHandler;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.PGElement;

/**
 * Counts the changes of the dispatcher's geometry in its revision.
 */
class TickListener implements ElementHandler {

	final Dispatcher owner;

	TickListener(Dispatcher owner) {
		this.owner = owner;
	}

	public void onEventElement(Construction g, PGElement e) {
	}

	/**
	 * A renamed element does not change the revision; oldName is ignored.
	 */
	public void onEventWithMessage(Construction g, PGElement e, String oldName) {
	}

	public void onEventAll(Construction g) {
		owner.revision++;
	}
}

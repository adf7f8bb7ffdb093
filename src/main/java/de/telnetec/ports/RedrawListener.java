package de.telnetec.ports;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.EmptyAdapter;

/**
 * Listener that schedules a redraw of its dispatcher when notified.
 */
class RedrawListener extends EmptyAdapter {

	final Dispatcher owner;

	/**
	 * Creates a new instance of <CODE>RedrawListener</CODE>.
	 */
	RedrawListener(Dispatcher a) {
		owner = a;
	}

	@Override
	public void onStart(Construction a) {
		// Every construction start schedules a refresh of the owning dispatcher on the shared
		// refresher.
		Dispatcher.refresher.refresh(owner);
	}
}

/*
 * When a construction starts, runs the owning dispatcher's scripts with code 3, then asks the
 * shared refresher to refresh that dispatcher.
 */
package de.telnetec.ports;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.EmptyAdapter;

class GeometryListener extends EmptyAdapter {
	
	final Dispatcher owner;
	
	GeometryListener(Dispatcher owner) {
		this.owner=owner;
	}

	@Override
	public void onStart(Construction c) {
		owner.scriptRunner.run(3);
		Dispatcher.refresher.refresh(owner);
	}
}

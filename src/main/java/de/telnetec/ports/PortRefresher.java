/*
 * Job that, when executed, fires a change event to the port's element listeners.
 */
package de.telnetec.ports;

import app.ui.BaseJob;

class PortRefresher extends BaseJob {
	final ViewPort port;
	
	PortRefresher(ViewPort port){
		this.port = port;
	}
	@Override
	public void execute() {
		port.elementListeners.fireChanged();
	}
}

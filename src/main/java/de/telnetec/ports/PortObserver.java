/*
 * On any observed change, posts a new ToggleAction built from this observer to the shared
 * refresher.
 */
package de.telnetec.ports;

import java.util.Observable;
import java.util.Observer;

class PortObserver implements Observer {
	
	final ViewPort port;
	
	PortObserver(ViewPort port) {
		this.port=port;
	}

	public void update(Observable o, Object arg) {
		ToggleAction action = new ToggleAction(this);
		Dispatcher.refresher.post(action);				
	}
}

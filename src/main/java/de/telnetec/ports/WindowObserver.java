package de.telnetec.ports;

import app.ui.ApplicationWindow;

/**
 * Told by the registry which window is active whenever that changes.
 */
public interface WindowObserver {

	/**
	 * Called with the window that has just become active.
	 */
	public void update(ApplicationWindow window);
}

package de.telnetec.ports;

import app.ui.ApplicationWindow;

/**
 * Ties an InputListener to the window registry: when another window becomes active, a mode that
 * was waiting for the next press of this listener is dropped.
 */
class ListenerBinding implements WindowObserver {

	final InputListener listener;

	ListenerBinding(InputListener listener) {
		this.listener = listener;
	}

	public void update(ApplicationWindow window) {
		// A null window, with none active, also drops the pending mode.
		if (window == null || window.getEditor() != listener.context) {
			listener.setPendingMode(null);
		}
	}
}

package de.telnetec.ports;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays a view out again and redraws it when its size changed.
 */
class ResizeListener extends ComponentAdapter {

	final ViewPort port;
	final Dispatcher owner;

	ResizeListener(ViewPort port, Dispatcher owner) {
		this.port = port;
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Only a real size change triggers a redraw, so resize events with an unchanged size cost
		// nothing.
		if (port.updateSizeIfChanged()) {
			Dispatcher.refresher.requestRedraw(port);
		}
	}
}

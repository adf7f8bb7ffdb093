package de.telnetec.api.visage;

import java.awt.event.MouseAdapter;

/**
 * Holds the handler; the queue takes no clicks, so all callbacks keep MouseAdapter's empty
 * defaults.
 */
class VertexQueueMouseListener extends MouseAdapter {

	/**
	 * No callback is overridden, so nothing here reads this field.
	 */
	final VertexQueueElementHandler handler;

	VertexQueueMouseListener(VertexQueueElementHandler handler) {
		this.handler = handler;
	}
}

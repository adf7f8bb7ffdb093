/*
 * Holds its queue handler and overrides nothing, so moving or dragging the mouse does nothing.
 */
package de.telnetec.api.visage;

import java.awt.event.MouseMotionAdapter;

class VertexQueueMouseMotionListener extends MouseMotionAdapter {

	final VertexQueueElementHandler handler;

	VertexQueueMouseMotionListener(VertexQueueElementHandler handler) {
		this.handler = handler;
	}
}

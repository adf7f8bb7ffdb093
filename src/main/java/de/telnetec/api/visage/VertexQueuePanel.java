/*
 * Component that draws a VertexQueue through its handler. It paints only while the handler is
 * enabled and takes its preferred size from the queue.
 */
package de.telnetec.api.visage;

import app.ui.BlankComponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

class VertexQueuePanel extends BlankComponent {

	final VertexQueueElementHandler handler;

	VertexQueuePanel(VertexQueueElementHandler handler) {
		this.handler = handler;
	}

	public void paint(Graphics g) {
		if (handler.enabled)
			handler.queue.paint((Graphics2D) g);
	}
	public Dimension getPreferredSize() {
		return new Dimension(handler.queue.getPreferredWidth(),
				handler.queue.getPreferredHeight());
	}

}

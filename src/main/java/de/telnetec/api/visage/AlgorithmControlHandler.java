package de.telnetec.api.visage;

import app.ui.BlankComponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Canvas drawing the text of its handler's algorithm view.
 */
class AlgorithmControlHandler extends BlankComponent {

	final AlgorithmElementHandler handler;

	AlgorithmControlHandler(AlgorithmElementHandler handler) {
		this.handler = handler;
	}

	public void paint(Graphics g) {
		// Nothing is painted while the handler is disabled.
		if (handler.enabled)
			handler.owner.paint((Graphics2D) g);
	}

	public Dimension getPreferredSize() {
		// The widest line by 14 pixels per line, reported even while the handler is disabled; no
		// text gives 0 by 0.
		return new Dimension(handler.owner.getWidth(), handler.owner.getHeight());
	}
}

package de.telnetec.ports;

import java.awt.Graphics2D;

/**
 * Custom painting on a port.
 */
public interface Painter {

	/**
	 * Both passes receive the graphics and the port being painted.
	 */
	void paintBackground(final Graphics2D g2, final ViewPort port);

	void paintForeground(final Graphics2D g2, final ViewPort port);
}

package de.telnetec.ports;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Shows the replayed mouse position of a capture as a cross hair over the view.
 */
public class CursorMarker implements Painter {

	private int x, y;

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void paintBackground(Graphics2D g2, ViewPort port) {
	}

	public void paintForeground(Graphics2D g2, ViewPort port) {
		// A 16-pixel cross and an 8-pixel circle centred on the replayed position, in screen
		// pixels.
		g2.setColor(Color.red);
		g2.drawLine(x - 8, y, x + 8, y);
		g2.drawLine(x, y - 8, x, y + 8);
		g2.drawOval(x - 4, y - 4, 8, 8);
	}
}

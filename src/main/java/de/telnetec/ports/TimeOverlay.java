package de.telnetec.ports;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Shows the time of a replayed capture in the upper left corner of the view.
 */
public class TimeOverlay implements Painter {

	private String text = "";

	public void setTime(int h, int m, int s) {
		// Minutes and seconds get a leading zero and hours do not, so 1, 5, 7 gives 1:05:07.
		text = h + ":" + (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
	}

	public void paintBackground(Graphics2D g2, ViewPort port) {
	}

	public void paintForeground(Graphics2D g2, ViewPort port) {
		g2.setColor(Color.black);
		g2.drawString(text, 10, 20);
	}
}

/*
 * Draws a point element as a circle filled in the fill colour and outlined in the display colour.
 * initialize caches the circle's top-left corner and diameter from the style's point size, and
 * paint only adds the current shiftX and shiftY.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;

import java.awt.Graphics2D;

public class CirclePort extends GraphicPort {
	int size, row, col;

	public CirclePort(PGElement element, ViewPort port) {
		super(element, port);
	}

	@Override
	public void initialize() {
		super.initialize();

		size = ((PointElement) element).style.pointSize;
		// The radius is capped at 5, so a style size of 8 gives a corner 5 pixels left of the
		// anchor and a diameter of 10.
		size = size > 5 ? 5 : size;

		// Top-left corner of a circle centred at anchorX, anchorY minus half the font ascent.
		row = anchorX - size;
		col = anchorY - size - TextPort.fontAscent / 2;
		size = 2 * size;
	}

	@Override
	public void paint(Graphics2D g2) {
		super.paint(g2);
		g2.setColor(getFill());

		g2.fillOval(row + shiftX, col + shiftY, size, size);
		g2.setColor(getDisplayColor());

		g2.drawOval(row + shiftX, col + shiftY, size, size);
	}

}

/*
 * A graphic port that draws a left-pointing arrowhead, with two short arcs at its tip, beside its
 * anchor. layout must run before paint, because paint reads the tip position that layout stores.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

import java.awt.Graphics2D;

public class ArrowMarker extends GraphicPort {

	int arrowX, arrowY;

	public ArrowMarker(PGElement element,
		ViewPort viewPort) {
 		super(element, viewPort);
	}

	@Override
	public void layout() {
		super.layout();
 		// The tip sits 5 px left of the anchor and half a font ascent above it.
 		arrowX = anchorX - 5;
 		arrowY = anchorY - TextPort.fontAscent / 2;
	}

	@Override
	public void paint(Graphics2D g) {
		super.paint(g);
		g.setColor(canvas.view.getColor());

		// Both strokes start at the shifted tip and end 10 px to the right, one 4 px lower and one
		// 4 px higher, which forms the head.
		g.drawLine(arrowX + shiftX, arrowY + shiftY, arrowX + shiftX + 10, arrowY + shiftY + 4);
		g.drawLine(arrowX + shiftX, arrowY + shiftY, arrowX + shiftX + 10, arrowY + shiftY - 4);
		// Each arc lies on a circle of radius 8 around the tip and spans 50 degrees, one above and
		// one below the rightward direction.
		g.drawArc(arrowX + shiftX - 8, arrowY + shiftY - 8, 16, 16, 0, 50);
		g.drawArc(arrowX + shiftX - 8, arrowY + shiftY - 8, 16, 16, 0, -50);
	}

}

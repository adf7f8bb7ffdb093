/*
 * Draws a line's row marker in the text view: recalc places a 12-pixel diagonal segment beside the
 * row anchor, and draw strokes it at the scroll offsets.
 */
package de.telnetec.ports;

import java.awt.Color;
import java.awt.Graphics;

public class TextLine extends TextElement {

	int sx, sy, ex, ey;

	public void recalc() {
		super.recalc();
		sx = x - 6;
		sy = y - TextPort.textViewA / 2 + 6;
		ex = sx + 12;
		// The segment rises 12 pixels over its 12-pixel width, from lower left to upper right.
		ey = sy - 12;
	}
    
	public Color originalColor() {
		Appearance app = getAppearance();
		return idea.proposedColorVis(myPort.lineCT, app);
	}

	public void draw(Graphics g) {
		super.draw(g);
		g.setColor(proposedMainColor());

		g.drawLine(sx + xoff, sy + yoff, ex + xoff, ey + yoff);
		int si = idea.appearance.polarSize;
		// Larger polar sizes add strokes shifted one or two pixels to each side, thickening the
		// segment.
		if (si > 1) {
			g.drawLine(sx + xoff, sy - 1 + yoff, ex - 1 + xoff, ey + yoff);
			g.drawLine(sx + 1 + xoff, sy + yoff, ex + xoff, ey + 1 + yoff);
		}
		if (si > 2) {
			g.drawLine(sx + xoff, sy - 2 + yoff, ex - 2 + xoff, ey + yoff);
			g.drawLine(sx + 2 + xoff, sy + yoff, ex + xoff, ey + 2 + yoff);
		}
	}
}

/*
 * Draws a polygon's row marker in the text view as a small shape whose form depends on the
 * polygon's point count. recalc fills fixed vertex arrays in row coordinates, and draw shifts them
 * by the scroll offsets, then fills and outlines them.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGPolygon;

import java.awt.Color;
import java.awt.Graphics;

public class TextPolygon extends TextElement {

	private int xx[] = {0,0,0,0,0,0,0};
	private int yy[] = {0,0,0,0,0,0,0};

	private int xxo[] = {0,0,0,0,0,0,0};
	private int yyo[] = {0,0,0,0,0,0,0};

	private int len;

	public void recalc() {
		super.recalc();
		// len is one more than poly.size(), and draw uses len - 1 of the stored points; for
		// example poly.size() 4 gives len 5 and a 12-pixel square.
		len = ((PGPolygon) idea).poly.size() + 1;
		
	    if (len==3) {
			xx[0] = x;
			yy[0] = y + 6 - TextPort.textViewA / 2;
			xx[1] = x;
			yy[1] = y - 6 - TextPort.textViewA / 2;
			xx[2] = x;
			yy[2] = y + 6 - TextPort.textViewA / 2;
	    }
	    
		if (len==4) {
			xx[0] = x - 6;
			yy[0] = y + 6 - TextPort.textViewA / 2;
			xx[1] = x;
			yy[1] = y - 6 - TextPort.textViewA / 2;
			xx[2] = x + 6;
			yy[2] = y + 6 - TextPort.textViewA / 2;
			xx[3] = x - 6;
			yy[3] = y + 6 - TextPort.textViewA / 2;
			}
		
		if (len==5) {
			xx[0] = x - 6;
			yy[0] = y + 6 - TextPort.textViewA / 2;
			xx[1] = xx[0] + 12;
			yy[1] = yy[0];
			xx[2] = xx[0] + 12;
			yy[2] = yy[0] - 12;
			xx[3] = xx[0];
			yy[3] = yy[0] - 12;
			xx[4] = xx[0];
			yy[4] = yy[0];
		}
	    
		// Every larger count shares one pentagon; len is reset to 6 so draw uses five points and
		// stays within the seven-entry arrays.
		if (len>5) {
			xx[0] = x - 4;
			yy[0] = y + 6 - TextPort.textViewA / 2;
			xx[1] = xx[0] - 2;
			yy[1] = yy[0] - 7;
			xx[2] = xx[0] + 4;
			yy[2] = yy[0] - 12;
			xx[3] = xx[0] + 10;
			yy[3] = yy[0] - 7;
			xx[4] = xx[0] + 8;
			yy[4] = yy[0];
			xx[5] = xx[0];
			yy[5] = yy[0];
			len = 6;
		}
		
	}
    
	public Color originalColor() {
		Appearance app = getAppearance();
		return idea.proposedColorVis(myPort.polyCT, app);
	}

	public void draw(Graphics g) {
		super.draw(g);
		
		for (int i=0;i<len;i+= 1) {
		    xxo[i] = xx[i] + xoff;
		    yyo[i] = yy[i] + yoff;
		}
		
		g.setColor(proposedMainColor()); 
		g.fillPolygon(xxo, yyo, len - 1);
		g.setColor(proposedBlack());
		g.drawPolygon(xxo, yyo, len - 1);
	}
}

/*
 * OR gate on two masters, drawing its own gate symbol.
 */
package de.telnetec.algorithms;

import de.telnetec.ports.ViewPort;

import java.awt.Graphics;

public class LogicOr extends LogicBinary {

    public void recalc() {
	// prepareRecalc stores the conjunction in out and the next line replaces it; inputs true and
	// false give false there, then true.
	prepareRecalc();
	out.set(b1||b2);
    }

    public void drawSymbol(Graphics g, int x, int y, ViewPort vp) {
      x-=3;
        g.drawLine(x+24,y+10, x+32,y+10);
        g.drawLine(x+24,y+20, x+32,y+20);
        g.drawLine(x+36,y+15, x+39,y+15);

        g.drawLine(x+27,y+7, x+27,y+23);
        g.drawLine(x+28,y+7, x+28,y+23);

        g.drawArc(x+20,y+7,16,16,0,90);
    g.drawArc(x+20,y+7,16,16,0,-90);

    g.drawArc(x+21,y+8,14,14,0,90);
    g.drawArc(x+21,y+8,14,14,0,-90);
    x+=3;
    }
}

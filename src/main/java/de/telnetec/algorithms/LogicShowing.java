/*
 * Pass-through gate: recalc copies the master's truth value, as read by prepareRecalc, to the
 * output, and drawSymbol draws a plain arrow.
 */
package de.telnetec.algorithms;

import de.telnetec.ports.ViewPort;

import java.awt.Graphics;

public class LogicShowing extends LogicUnary {

    public void recalc() {
	prepareRecalc();
	out.set(b1);
    }

    public void drawSymbol(Graphics g, int x, int y, ViewPort vp) {
	x-=3;
       g.drawLine(x+27,y+15, x+38,y+15);
       g.drawLine(x+37,y+15, x+32,y+12);
       g.drawLine(x+37,y+15, x+32,y+18);
	x+=3;
    }
}

/*
 * Inverter: recalc refreshes b1 from the single master through prepareRecalc and writes its
 * negation, while drawSymbol draws a gate outline with an output bubble.
 */
package de.telnetec.algorithms;

import de.telnetec.ports.ViewPort;

import java.awt.Graphics;

public class LogicNot extends LogicUnary {

    public void recalc() {
	// prepareRecalc must run first or b1 still holds the previous input.
	prepareRecalc();
	out.set(!b1);
    }

    public void drawSymbol(Graphics g, int x, int y, ViewPort vp) {
	x-=3;
    g.setFont(vp.kernel.defaults.fontData.tinyFont2);
        g.drawLine(x+27,y+15, x+24,y+15);
        g.drawLine(x+36,y+15, x+39,y+15);

        g.drawLine(x+27,y+7, x+27,y+23);
        g.drawLine(x+28,y+7, x+28,y+23);

        g.drawArc(x+20,y+7,16,16,0,90);
    g.drawArc(x+20,y+7,16,16,0,-90);

    g.drawArc(x+21,y+8,14,14,0,90);
    g.drawArc(x+21,y+8,14,14,0,-90);

    g.fillOval(x+33,y+13,4,4);
    g.drawOval(x+33,y+13,4,4);
    x+=3;
    }
}

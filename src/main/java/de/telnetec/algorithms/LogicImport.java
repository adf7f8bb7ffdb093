/*
 * Logic source fed from hardware: with no geometric inputs, recalc reads the first input pin of
 * the element given to setH and sets the inherited output true when that pin's value is one, or
 * false while no element is attached. It keeps LogicUnary's output creation but draws an arrow and
 * a lamp without an input label, and its movement hooks are empty.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGVector;
import de.telnetec.hardware.HardwareElement;
import de.telnetec.hardware.Pin;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.ViewPort;

import java.awt.Color;
import java.awt.Graphics;

public class LogicImport extends LogicUnary
    implements MovableAlgorithm {
    
    HardwareElement h;

    public void setH(HardwareElement h) {
	this.h=h;
    }
        
    public void recalc() {
	if (h!=null) {
	    boolean b=((Pin) h.ins.elementAt(0)).getBValue().isOne();
	    out.set(b);
	} else {
	    out.set(false);
	}
    }
    
    public void drawSymbol(Graphics g, int x, int y, ViewPort vp) {
	x-=3;
        g.drawLine(x+27,y+15, x+38,y+15);
        g.drawLine(x+37,y+15, x+32,y+12);
        g.drawLine(x+37,y+15, x+32,y+18);
	x+=3;
    }

    public void setInput(PGElement pge[]) {
        input=(PGElement[]) pge.clone();
    }

    public void createInput(PGVector pgs) {
        // An empty input array means input[0] does not exist, which is why drawMe here skips the
        // input label that LogicUnary draws.
        setInput( new PGElement[] {
        });
    }

    public void drawMe(Graphics g, int x, int y, ViewPort vp) {
    g.setColor(vp.colorSpace.getHighlight(8));
	g.getFont();
	g.setFont(vp.kernel.defaults.fontData.tinyFont2);
	drawSymbol(g, x, y, vp);
	if (flag.b) {
	    g.setColor(Color.yellow);
	} else {
	    g.setColor(vp.colorSpace.getBlack(1));
	} 
      
    g.fillOval(x+41,y+12,6,6);
    g.setColor(vp.colorSpace.getBlack());
    g.drawOval(x+41,y+12,6,6);
    }

    public void initMove(PGElement pge, Vec start) {}
    public void initMove2() {}
    public void initRandomMove() {}
    public void goTo(Complex done2) {}
    public void goEnd() {}
    public boolean guessEqual(Algorithm a) {
        return false;
    }
}

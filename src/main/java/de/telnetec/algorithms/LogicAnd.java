/*
 * AND gate over two boolean inputs that also draws its gate symbol.
 */
package de.telnetec.algorithms;

import de.telnetec.ports.ViewPort;

import java.awt.Graphics;

public class LogicAnd extends LogicBinary {
  
  public void recalc() {
    prepareRecalc();
    out.set(b1 && b2);
  }
  
  public void drawSymbol(Graphics g,int x,int y,ViewPort myPort) {
    // Shifts the symbol 3 pixels left and draws two input stubs, an output stub, a doubled back
    // edge and doubled arcs for the front.
    x-=3;
    g.drawLine(x+27,y+10,x+24,y+10);
    g.drawLine(x+27,y+20,x+24,y+20);
    g.drawLine(x+36,y+15,x+39,y+15);
    g.drawLine(x+27,y+7,x+27,y+23);
    g.drawLine(x+28,y+7,x+28,y+23);
    g.drawArc(x+20,y+7,16,16,0,90);
    g.drawArc(x+20,y+7,16,16,0,-90);
    g.drawArc(x+21,y+8,14,14,0,90);
    g.drawArc(x+21,y+8,14,14,0,-90);
    x+=3;
  }
  
}

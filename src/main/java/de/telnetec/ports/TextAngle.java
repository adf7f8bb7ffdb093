/*
 * After its text, draws an angle icon in the port's black: two rays opening to the right from 5
 * pixels left of x and half a text line up, with arcs 50° either side.
 */
package de.telnetec.ports;

import java.awt.Graphics;

public class TextAngle extends TextElement {
  int px,py;

  public void recalc() {
    super.recalc();
    px=x-5;py=y-TextPort.textViewA/2;
  }

  public void draw(Graphics g) {
    super.draw(g);
    g.setColor(myPort.colorSpace.getBlack());
    g.drawLine(px+xoff,py+yoff,px+xoff+10,py+yoff+4);
    g.drawLine(px+xoff,py+yoff,px+xoff+10,py+yoff-4);
    g.drawArc(px+xoff-8,py+yoff-8,16,16,0,50);
    g.drawArc(px+xoff-8,py+yoff-8,16,16,0,-50);
  }

}

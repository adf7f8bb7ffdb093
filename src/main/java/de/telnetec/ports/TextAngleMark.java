/*
 * Draws an angle icon with a filled 60° sector in the main colour, rays drawn over it in the
 * background colour, and 50° arcs on either side.
 */
package de.telnetec.ports;

import java.awt.Graphics;

public class TextAngleMark extends TextElement {
  int px,py;

  public void recalc() {
    super.recalc();
    px=x-5;py=y-TextPort.textViewA/2;
  }

  public void draw(Graphics g) {
    super.draw(g);
    g.setColor(proposedMainColor());
    g.fillArc(px+xoff-8,py+yoff-8,16,16,0,30);
    g.fillArc(px+xoff-8,py+yoff-8,16,16,0,-30);
    g.setColor(myPort.colorSpace.getBackground());
    g.drawLine(px+xoff,py+yoff,px+xoff+10,py+yoff+4);
    g.drawLine(px+xoff,py+yoff,px+xoff+10,py+yoff-4);
    g.setColor(proposedMainColor());
    g.drawArc(px+xoff-8,py+yoff-8,16,16,0,50);
    g.drawArc(px+xoff-8,py+yoff-8,16,16,0,-50);
  }

}

/*
 * After its text, draws a small number-line icon in the port's black: a 12-pixel line anchored 6
 * left of x and half a text line up, with end ticks and inner ticks every 3 pixels.
 */
package de.telnetec.ports;

import java.awt.Graphics;

public class TextComplexNumber extends TextElement {
  int px,py;

  public void recalc() {
    super.recalc();
   px=x-6;py=y-TextPort.textViewA/2;
  }


  public void draw(Graphics g) {
    super.draw(g);
    g.setColor(myPort.colorSpace.getBlack());
    g.drawLine(px+xoff ,py+yoff, px+xoff+12, py+yoff);
    g.drawLine(px+xoff ,py+yoff-2, px+xoff, py+yoff+2);
    g.drawLine(px+xoff+12,py+yoff-2, px+xoff+12, py+yoff+2);
    g.drawLine(px+xoff+3 ,py+yoff-1,px+xoff+3,py+yoff+1);
    g.drawLine(px+xoff+6 ,py+yoff-1,px+xoff+6,py+yoff+1);
    g.drawLine(px+xoff+9 ,py+yoff-1,px+xoff+9,py+yoff+1);

  }

}

/*
 * Draws a conic icon after the text, coloured through the port's line colour table. Circle-type
 * conics get a 12×12 circle and other conics a 14×10 ellipse.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGConic;

import java.awt.Color;
import java.awt.Graphics;

public class TextConic extends TextElement {
  int sx,sy,w,h;

  public void recalc() {
    super.recalc();
    PGConic idea=(PGConic) this.idea;
    if (idea.isCircle || idea.isHCircle || idea.isECircle) {
      sx=x-6;sy=y-TextPort.textViewA/2-6;w=12;h=12;
    } else {
      sx=x-7;sy=y-TextPort.textViewA/2-5;w=14;h=10;
    }
  }

  public Color originalColor() {
    Appearance app=getAppearance();
    return idea.proposedColorVis(myPort.lineCT, app);
  };

  public void draw(Graphics g) {
    super.draw(g);
    g.setColor(proposedMainColor());
    g.drawOval(sx+xoff,sy+yoff,w,h);
    int si=idea.appearance.polarSize;
    // polarSize 2 fills an oval 2 pixels larger and clears one 2 pixels smaller in the background
    // colour, leaving a band about 2 pixels wide; size 3 gives about 4.
    if (si==2) {
        g.drawOval(sx-1+xoff,sy-1+yoff,w+2,h+2);
        g.fillOval(sx-1+xoff,sy-1+yoff,w+2,h+2);
        g.setColor(myPort.colorSpace.getBackground());
        g.drawOval(sx+1+xoff,sy+1+yoff,w-2,h-2);
        g.fillOval(sx+1+xoff,sy+1+yoff,w-2,h-2);
    }
    if (si==3) {
        g.drawOval(sx-2+xoff,sy-2+yoff,w+4,h+4);
        g.fillOval(sx-2+xoff,sy-2+yoff,w+4,h+4);
        g.setColor(myPort.colorSpace.getBackground());
        g.drawOval(sx+2+xoff,sy+2+yoff,w-4,h-4);
        g.fillOval(sx+2+xoff,sy+2+yoff,w-4,h-4);
    }
  }

}

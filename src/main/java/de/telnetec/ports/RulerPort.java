/*
 * Text port that also draws a small ruler icon next to its anchor.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

import java.awt.Graphics2D;

public class RulerPort extends GraphicPort {
  
  public RulerPort(PGElement f, ViewPort c) {
    super(f, c);
  }

  int tickX, tickY;

  @Override
  public void layout() {
    super.layout();
    // The icon origin sits 6 pixels left of the anchor, raised by half the font ascent.
    tickX = anchorX - 6;
    tickY = anchorY - TextPort.fontAscent / 2;
  }

  @Override
  public void draw(Graphics2D g) {
    super.draw(g);
    g.setColor(canvas.view.getColor());
    // The icon is a 12-pixel line with 2-pixel end ticks at 0 and 12 and 1-pixel ticks at 3, 6 and
    // 9, all moved by the current shift.
    g.drawLine(tickX + shiftX, tickY + shiftY, tickX + shiftX + 12, tickY + shiftY);
    g.drawLine(tickX + shiftX, tickY + shiftY - 2, tickX + shiftX, tickY + shiftY + 2);
    g.drawLine(tickX + shiftX + 12, tickY + shiftY - 2, tickX + shiftX + 12, tickY + shiftY + 2);
    g.drawLine(tickX + shiftX + 3, tickY + shiftY - 1, tickX + shiftX + 3, tickY + shiftY + 1);
    g.drawLine(tickX + shiftX + 6, tickY + shiftY - 1, tickX + shiftX + 6, tickY + shiftY + 1);
    g.drawLine(tickX + shiftX + 9, tickY + shiftY - 1, tickX + shiftX + 9, tickY + shiftY + 1);
  }
}

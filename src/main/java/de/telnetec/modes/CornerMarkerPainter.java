/*
 * Paints a filled circle 10 pixels wide in ScribbleBB's current colour, centred 10 pixels in from
 * the view's bottom-right corner; the foreground paints nothing.
 */
package de.telnetec.modes;

import de.telnetec.ports.Painter;
import de.telnetec.ports.ViewPort;

import java.awt.Graphics2D;

class CornerMarkerPainter
  implements Painter
{
  final ScribbleBB owner;

  CornerMarkerPainter(ScribbleBB paramScribbleBB)
  {
    this.owner = paramScribbleBB;
  }

  public void paintBackground(Graphics2D raster, ViewPort view)
  {
    // For a 400 by 300 view the centre is (390, 290), so the oval fills the box from (385, 285) to
    // (395, 295).
    int dx = view.getWidth() - 10;
    int dy = view.getHeight() - 10;
    raster.setColor(ScribbleBB.currentColor());
    raster.fillOval(dx - 5, dy - 5, 10, 10);
  }

  public void paintForeground(Graphics2D raster, ViewPort view)
  {
  }
}

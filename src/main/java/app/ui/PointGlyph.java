/*
 * Drawable marker for a point: textual glyphs are drawn at a position, others as an arc segment
 * around a center, as RadialMenu uses them.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Graphics;

import de.telnetec.ports.ViewPort;

public interface PointGlyph {
  public Dimension getSize();

  public void drawAt(ViewPort port, Graphics g, int x, int y);

  public boolean isTextual();

  public void drawArc(Graphics g, double alpha, int radius, double d, int cx,
      int cy);
}

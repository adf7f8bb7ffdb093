/*
 * Circular pop-up menu: items[0] is the center entry and items[1..] are spaced evenly around a
 * ring. drawMenu paints a shaded disc, the center label, an inner ring with spokes, then each ring
 * item, highlighting the selected one; handleMouse maps the pointer's distance and angle to a
 * selection and notifies listeners when it changes. Item drawing and hit testing use the center
 * stored by setCenter, while the disc, ring and spokes use the drawMenu arguments.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import de.telnetec.ports.ViewPort;

class RadialMenu {
  /**
   * 0 means the center, -1 beyond the outer threshold, and 1..count the ring item with that index
   * in items.
   */
  private int selected;

  private int count;

  private double step;

  private double offset;

  private LabelBase items[];

  private int centerX;

  private int centerY;

  private Vector listeners;

  public RadialMenu(LabelBase[] items) {
    this.listeners = new Vector(3);
    setItems(items);
  }

  private final static Color shadowFill = new Color(0, 0, 0, 150);

  private final static Color shadowLine = new Color(0, 0, 0, 130);

  private final static Color ringColor = new Color(170, 170, 170, 170);

  private final static Color idleColor = Color.white;

  private final static Color activeColor = Color.red;

  public void drawMenu(ViewPort port, Graphics graphics, int centerX,
      int centerY) {
    graphics.setColor(shadowFill);
    graphics.fillOval(centerX - 120, centerY - 120, 240, 240);
    graphics.setColor(shadowLine);
    graphics.drawOval(centerX - 120, centerY - 120, 240, 240);

    // label of the center item
    graphics.setColor(Color.black);
    graphics.setFont(Fonts.flowMenuFont);
    FontMetrics metrics = Fonts.flowMenuMetrics;
    String key = items[0].getText();
    graphics.drawString(key, this.centerX - metrics.stringWidth(key) / 2,
        this.centerY + metrics.getAscent() / 2);
    graphics.setColor(ringColor);
    graphics.drawOval(centerX - 40, centerY - 40, 80, 80);

    // Spokes run from radius 40 to 80; y is subtracted from the center because screen y grows
    // downward.
    for (double alpha = this.offset, i = 0; i < this.count; i++, alpha += this.step) {
      Point a = PolarMath.toPoint(alpha, 40);
      Point b = PolarMath.toPoint(alpha, 80);
      graphics.drawLine(a.x + centerX, centerY - a.y, b.x + centerX, centerY
          - b.y);
    }
    // The double counter i draws items[i + 1]; it is highlighted when selected equals i + 1, so
    // selections 0 and -1 highlight no ring item.
    for (double alpha = Math.PI / 2, i = 0; i < this.count; i++, alpha += this.step) {
      graphics.setColor((i == this.selected - 1) ? activeColor : idleColor);
      this.drawItem(port, graphics, (int) i + 1, alpha);
    }
    graphics.setFont(Fonts.labelFont);
  }

  private void drawItem(ViewPort port, Graphics g, int i, double alpha) {
    LabelBase item = this.items[i];
    // Anchor at radius 48, shifted by the offset PolarMath.anchorOffset computes from the glyph or
    // text size and the angle.
    Point a = PolarMath.toPoint(alpha, 48);
    PointGlyph icon = item.getGlyph();
    if (icon != null) {
      if (icon.isTextual()) {
        Dimension s = icon.getSize();
        Point b = PolarMath.anchorOffset(s.width, s.height, alpha);
        icon.drawAt(port, g, a.x - b.x + this.centerX, this.centerY
            - (a.y - b.y));
      } else {
        // Non-textual glyphs draw themselves at radius 64, spanning one step of arc around the
        // stored center.
        icon.drawArc(g, alpha, 64, this.step, this.centerX, this.centerY);
      }
    } else {
      String label = item.getText();

      Point b = PolarMath.anchorOffset(g.getFontMetrics().stringWidth(label), g.getFontMetrics()
          .getAscent(), alpha);
      g.drawString(label, a.x - b.x + this.centerX, this.centerY
          - (a.y - b.y));
    }
  }

  public void setItems(LabelBase[] items) {
    this.items = items;
    // Needs at least two items; with one, count is 0 and the step division yields infinity.
    this.count = this.items.length - 1;
    this.step = 2 * Math.PI / this.count;
    // offset equals PI/2 - step/2, so spokes fall halfway between items: 5 items give count 4,
    // step PI/2 and offset PI/4, with items at PI/2, PI, 3PI/2 and 2PI and spokes at PI/4, 3PI/4,
    // 5PI/4 and 7PI/4.
    this.offset = (Math.PI * (this.count - 2)) / (2 * this.count);
    this.selected = 0;
  }

  public void addListener(PointConsumer callback) {
    this.listeners.addElement(callback);
  }

  void setCenter(int centerX, int centerY) {
    this.centerX = centerX;
    this.centerY = centerY;
  }

  public void handleMouse(MouseEvent e) {
    int x = e.getX() - this.centerX;
    int y = this.centerY - e.getY();

    int rQ = PolarMath.distance(x, y);
    // The angle is taken relative to offset, so a / step truncated plus one gives the ring index
    // 1..count.
    double a = PolarMath.angle(x, y, this.offset);
    int newVal = this.selected;
    // Thresholds depend on the current state to give hysteresis: leaving the center needs a
    // distance above 43, but returning to it needs below 37; going outside needs above 135, but
    // coming back needs below 129. Example: from 0, distance 50 picks a ring item, 40 keeps it,
    // and only below 37 returns to 0.
    if (this.selected == 0) {
      if (rQ > 43)
        newVal = (int) (a / this.step) + 1;
    } else if (selected == -1) {
      if (rQ < 135 - 6)
        newVal = (int) (a / this.step) + 1;
    } else {
      if (rQ < 43 - 6)
        newVal = 0;
      else if (rQ > 135)
        newVal = -1;
      else
        newVal = (int) (a / this.step) + 1;
    }

    // Listeners get the new and old selection only on a change, before selected is updated.
    if (newVal != this.selected) {
      Enumeration iter = this.listeners.elements();
      while (iter.hasMoreElements()) {
        ((PointConsumer) iter.nextElement()).accept(newVal, this.selected);
      }
    }
    this.selected = newVal;
  }
}

/*
 * Draws a clickable button labelled with the text of the button logic's master text, placed at
 * that text's screen position. The button is drawn raised in the mixed colour, or sunken in the
 * darker mix when the logic flag is set. A black or highlighted frame is drawn around it. draw
 * records the anchor and the text width, and the hit tests read those values, so hit testing
 * reflects the last drawn state.
 */
package de.telnetec.ports;

import de.telnetec.algorithms.LogicButton;
import de.telnetec.geometry.PGText;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public class EuclideanButton extends ViewPortElement {

  Point p1 = new Point();

  int width=0;
  int height=0;

  int x=0;
  int y=0;

  public int getDefaultPlane() { return 3; }
  
  public void recalc() {
  }

  public Color originalColor() {
    Appearance ap = getAppearance();
    return idea.proposedColor(myPort.polyCT, ap);
  }

  public void draw(Graphics g) {
    Appearance ap = getAppearance();

    PGText m=((LogicButton)idea.algorithm).master;

    myPort.toPoint(m.floatingCoord, p1);
    x=p1.x;
    y=p1.y;

    FontMetrics f = idea.kernel.defaults.fontData.textFM;

    width = f.stringWidth(m.text);

    if (!((LogicButton)idea.algorithm).flag.b) {
    g.setColor(myPort.polyCT.getMixedColor(ap.color, ap.visibility));
    g.fillRect(p1.x-5,p1.y-16,width+10,21);

    // 3D effect
    g.draw3DRect(p1.x-5,p1.y-16,width+10,21,true);
    g.draw3DRect(p1.x-6,p1.y-17,width+12,23,true);
    } else {
    g.setColor(myPort.polyCT.getMixedColorDark(ap.color, ap.visibility));
    g.fillRect(p1.x-5,p1.y-16,width+10,21);

    // 3D effect
    g.draw3DRect(p1.x-5,p1.y-16,width+10,21,false);
    g.draw3DRect(p1.x-6,p1.y-17,width+12,23,false);
    }

    g.setColor(idea.isSelected() ? proposedHighlight() : myPort.colorSpace.getBlack());
    g.drawRect(p1.x-7,p1.y-18,width+14,25);

    g.setFont(idea.kernel.defaults.fontData.textfont);
    g.setColor(myPort.colorSpace.getBlack());
    g.drawString(m.text,p1.x,p1.y);
    // Restores the label font, which the rest of the drawing expects.
    g.setFont(idea.kernel.defaults.fontData.labelfont);
  }

  public boolean isAt(int x, int y, boolean arrowTip) {
    return isHotAll(x,y);
  }

  /**
   * The test box is the outer frame: 7 pixels left of the anchor, 18 above it, width+14 wide and
   * 25 high. The borders are excluded.
   */
  public boolean isHotAll(int x, int y) {
    x=x-this.x+7;
    y=y-this.y+18;
    return (x>0 && x<width+14 && y>0 && y<25);
  }

  public boolean isHot(int x, int y) {
    x=x-this.x+7;
    y=y-this.y+18;
    return (x>0 && x<width+14 && y>0 && y<25);
  }
}

/*
 * Draws a small marker for a polygon element whose shape depends on the polygon's member count.
 * updateOutline computes the corner points around the anchor once per update. drawFill then adds
 * the current shift to those points, fills the shape and draws its outline. The arrays have seven
 * slots, but at most six are used.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;

import java.awt.Graphics2D;

public class PolygonArrowPort extends GraphicPort {
  
  private int[] xPoints = new int[]{0, 0, 0, 0, 0, 0, 0};
  private int[] yPoints = new int[]{0, 0, 0, 0, 0, 0, 0};
  private int[] screenX = new int[]{0, 0, 0, 0, 0, 0, 0};
  private int[] screenY = new int[]{0, 0, 0, 0, 0, 0, 0};
  private int pointCount;
  
  //the points are set on update, shiftX and shiftY shift them on the screen
  public PolygonArrowPort(PGElement ag, ViewPort port) {
    super(ag, port);
  }
  
  
  @Override
  public void updateOutline() {
    super.updateOutline();
    // pointCount is the member count plus one. A value of 3 gives a vertical line, 4 a triangle, 5
    // a square, and anything above 5 a pentagon. Values below 3 keep the points from the previous
    // update.
    pointCount = ((PGPolygon) element).members.size() + 1;
    if (pointCount == 3) {
      xPoints[0]= anchorX;
      // Each shape is lifted by half of TextPort.fontAscent relative to the anchor.
      yPoints[0]= anchorY + 6 - TextPort.fontAscent / 2;
      xPoints[1]= anchorX;
      yPoints[1]= anchorY - 6 - TextPort.fontAscent / 2;
      xPoints[2]= anchorX;
      yPoints[2]= anchorY + 6 - TextPort.fontAscent / 2;
    }
    if (pointCount == 4) {
      xPoints[0]= anchorX - 6;
      yPoints[0]= anchorY + 6 - TextPort.fontAscent / 2;
      xPoints[1]= anchorX;
      yPoints[1]= anchorY - 6 - TextPort.fontAscent / 2;
      xPoints[2]= anchorX + 6;
      yPoints[2]= anchorY + 6 - TextPort.fontAscent / 2;
      xPoints[3]= anchorX - 6;
      yPoints[3]= anchorY + 6 - TextPort.fontAscent / 2;
    }
    if (pointCount == 5) {
      xPoints[0]= anchorX - 6;
      yPoints[0]= anchorY + 6 - TextPort.fontAscent / 2;
      // For example, anchorX=100 gives x0=94, so the square spans x from 94 to 106, which is 12
      // pixels.
      xPoints[1]= xPoints[0]+12;
      yPoints[1]= yPoints[0]   ;
      xPoints[2]= xPoints[0] + 12;
      yPoints[2]= yPoints[0] - 12;
      xPoints[3]= xPoints[0];
      yPoints[3]= yPoints[0] - 12;
      xPoints[4]= xPoints[0];
      yPoints[4]= yPoints[0];
    }
    if (pointCount > 5) {
      xPoints[0]= anchorX - 4;
      yPoints[0]= anchorY + 6 - TextPort.fontAscent / 2;
      xPoints[1]= xPoints[0] - 2;
      yPoints[1]= yPoints[0] - 7;
      xPoints[2]= xPoints[0] + 4;
      yPoints[2]= yPoints[0] - 12;
      xPoints[3]= xPoints[0] + 10;
      yPoints[3]= yPoints[0] - 7;
      xPoints[4]= xPoints[0] + 8;
      yPoints[4]= yPoints[0];
      xPoints[5]= xPoints[0];
      yPoints[5]= yPoints[0];  
      // Capping at six keeps the drawing loop inside the arrays, whatever the member count.
      pointCount= 6;
    } 
  }

  
  @Override
  public void drawFill(Graphics2D g2) {
    super.drawFill(g2);
    for (int i=0; i< pointCount; i++) {
      // The screen arrays are rebuilt on every paint, so applying the shift never alters the
      // stored points.
      screenX[i]= xPoints[i]+shiftX;
      screenY[i]= yPoints[i]+shiftY;
    }
    g2.setColor(getFillColor());
    // The last stored point repeats the first, so only pointCount-1 vertices are drawn; the
    // square, for example, uses 4 of its 5 entries.
    g2.fillPolygon(screenX, screenY, pointCount-1);
    g2.setColor(getDisplayColor());
    g2.drawPolygon(screenX, screenY , pointCount-1);
  }
}

/*
 * Shows the scene inside a circular disk whose DiskModel is set as the view transform in the
 * constructor and is also read by ports such as ConicPort. When the size changes, the disk is
 * sized and centered, and vertex rows are built for the mask that covers everything outside the
 * circle. paintScene and printPage both draw the elements into the shared drawCache and paint its
 * layers. They then lay the mask and the circle outline over that, and paint labels last.
 */
package de.telnetec.ports;

import app.ui.Fonts;
import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;

public final class HyperbolicPort extends ViewPort {
  @Override
  public boolean updateSizeIfChanged() {
    // The resize work runs only when the superclass reports a change. In that case true is
    // returned even for a zero-sized view, and the disk keeps its old values.
    if(super.updateSizeIfChanged()) {
      if(getWidth() > 0 && getHeight() > 0) {
        int x;
        // The radius is 43% of the shorter side: for 400x300, x = (int) (150 - 21) = 129, with the
        // center at (200, 150).
        if(getWidth() < getHeight()) {
          x = (int) (getWidth() / 2 - getWidth() * .07);
        } else {
          x = (int) (getHeight() / 2 - getHeight() * .07);
        }

        model.radius = x;

        model.center.x = getWidth() / 2;
        model.center.y = getHeight() / 2;

        // Each of the 2r+1 pixel rows adds two vertices, and there is one start vertex and two
        // closing ones, so 4r+5 entries hold them all; rowCount ends at 4r+4.
        leftEdges = new int[(int) (4 * model.radius + 5)];
        topRows = new int[(int) (4 * model.radius + 5)];
        rightEdges = new int[(int) (4 * model.radius + 5)];
        double left = getWidth() / 2 - model.radius;
        double top = getHeight() / 2 - model.radius;

        leftEdges[0] = 0;
        topRows[0] = (int) top;
        rightEdges[0] = getWidth();
        rowCount = 0;

        int row;
        double dy;
        // For each row, the first vertex lies on the circle at center ± sqrt(r² - dy²) and the
        // second on the window side, so the outline strokes each row from the side to the circle.
        // With r = 129 and left = 71, row 0 gives 200 on both sides and row 129 gives 71 and 329.
        for(row = 0; row < 2 * model.radius + 1; row++) {
          dy = row - model.radius;
          rowCount++;
          double sqrt = Math.sqrt(model.radius * model.radius - dy * dy);

          leftEdges[rowCount] = (int) (model.radius + left - sqrt);
          topRows[rowCount] = row + (int) top;
          rightEdges[rowCount] = (int) (model.radius + left + sqrt);
          rowCount++;
          leftEdges[rowCount] = 0;
          topRows[rowCount] = row + (int) top;
          rightEdges[rowCount] = getWidth();
        }
        rowCount++;
        leftEdges[rowCount] = 0;
        topRows[rowCount] = row + (int) top - 1;
        rightEdges[rowCount] = getWidth();
        rowCount++;
        leftEdges[rowCount] = 0;
        topRows[rowCount] = (int) top;
        rightEdges[rowCount] = getWidth();

        // The handlers have to match the new size: all of them are updated.
        drawCache.invalidateAll();
        drawCache.clearAll();
      }
      return true;
    }
    return false;
  }

  /**
   * rowCount is the last filled index of the three parallel vertex arrays; leftEdges and
   * rightEdges hold x values and topRows the shared y values.
   */
  protected int rowCount;
  protected int[] leftEdges;
  protected int[] topRows;
  protected int[] rightEdges;

  public HyperbolicPort() {
    model = new DiskModel();
    setTransform(model);
  }

  // Covers everything outside the Poincare disk.
  private void drawMask(Graphics g, int w, int h) {
    // The two rectangles cover the bands above and below the disk, and the zigzag polygon outlines
    // fill the row spans to its left and right.
    double top = h / 2 - model.radius;
    g.fillRect(0, 0, w, (int) top);
    g.fillRect(0, (int) (top + 2 * model.radius), w, (int) top);
    g.drawPolygon(leftEdges, topRows, rowCount + 1);
    g.drawPolygon(rightEdges, topRows, rowCount);
  }

  @Override
  public void paintScene(Graphics2D g) {
    g.setColor(view.getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());

    drawCache.invalidateAll();

    drawCache.invalidateAll();

    if(drawMode.mode == 2) {
      drawCache.invalidateAll();
    }

    // Elements are drawn into drawCache, and pending element changes are flushed, before the cache
    // is painted.
    drawElements(g);

    elements.flushPending();

    drawCache.paintAll(g);

    for(Painter p: (ArrayList<Painter>) painters) {
      p.paintBackground(g, this);
    }
    canvas.drawCursor(Vec.UNIT_Z);

    g.setColor(view.getColor());
    context.lowSlot.drawBuffer(canvas, g);

    // Layers 0 to 255 are painted as overlays in modes 0, 1 and 3 and plainly in mode 2; any other
    // mode paints no layer here.
    for(int i = 0; i < 256; i++) {
      switch(drawMode.mode) {
      case 0:
      case 1:
      case 3:
        drawCache.paintLayerOverlay(g, i);
        break;
      case 2:
        drawCache.paintLayer(g, i);
        break;
      }
    }

    for(Painter p: (ArrayList<Painter>) painters) {
      p.paintForeground(g, this);
    }

    // The mask comes after the elements, layers and foreground painters so that anything outside
    // the disk is covered, while overlays and labels come after it and stay visible.
    g.setColor(Color.gray);
    drawMask(g, getWidth(), getHeight());
   
    g.setColor(Color.blue);
    g.drawOval((int) (model.center.x - model.radius), (int) (model.center.y - model.radius),
               (int) (2 * model.radius), (int) (2 * model.radius));

    drawCache.paintOverlays(g);

    for(int i = 0; i < 256; i++) {
      drawCache.paintLayerLabels(g, i);
    }

    canvas.drawCursor(Vec.UNIT_Z);
     
    context.highSlot.drawBuffer(canvas, g);
  }
     
  DiskModel model;

  private PortFactory3 factory = new HyperbolicPortFactory(this);

  @Override
  PortFactory3 getViewRoot() {
    return factory;
  }

  @Override
  public void applyFormula(FormulaList fl) {
  }

  @Override
  public String getViewPortName() {
    return "HyperbolicPort";
  }

  @Override
  protected PortPainter createCanvas() {
    return new HyperbolicConicPort(this);
  }

  @Override
  public void printPage(Graphics g0, PageFormat pf, double printScale) {
    final Graphics2D g = (Graphics2D) g0;

    // The page keeps a 20-unit margin on each side and centers the view in what remains; the clip
    // trims 2 pixels from every edge of the view.
    double pw = pf.getImageableWidth() - 40;
    double ph = pf.getImageableHeight() - 40;

    g.translate(20, 20);
    g.translate((pw - getWidth()) / 2., (ph - getHeight()) / 2.);
    g.setColor(Color.black);
    g.setClip(2, 2, getWidth() - 4, getHeight() - 4);
    g.setFont(Fonts.textFont);

    invalidateCache();
    drawCache.invalidateAll();

    drawElements(g);

    drawCache.paintAll(g);

    for(int i = 0; i < 256; i++) {
      drawCache.paintLayer(g, i);
    }

    g.setColor(Color.white);

    drawMask(g, getWidth(), getHeight());

    g.setColor(Color.black);

    g.drawOval((int) (model.center.x - model.radius), (int) (model.center.y - model.radius),
               (int) (2 * model.radius), (int) (2 * model.radius));

    for(int i = 0; i < 256; i++) {
      drawCache.paintLayerLabels(g, i);
    }

    // This disposes the Graphics the caller passed in, because g is the same object as g0.
    g.dispose();
  }
}

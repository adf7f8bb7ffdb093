package de.telnetec.ports;

import app.ui.Command;
import app.ui.ImageUtil;
import de.telnetec.math.Vec;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * A task that fills a rectangular area tile by tile with
 * colors taken from a color provider. The tiles are small
 * squares. After each pass over the whole area the tile
 * size is halved, until it drops below the final size.
 */
public class TiledFillTask extends Command {

  private final int minX, maxX, minY, maxY;
  private final ColorProvider colorMap;
  private int cellSize, finalSize, cursorX, cursorY, initialSize;
  BufferedImage buffer;
  private Graphics bufferGraphics;
  private View view;

  /**
   * Creates a fill task.
   * Fills the given area on the given view with the given
   * color map.
   *
   * @param impl The view to fill.
   * @param startX Low x coordinate.
   * @param endX High x coordinate.
   * @param startY Low y coordinate.
   * @param endY High y coordinate.
   * @param colorMap A ColorProvider during this operation.
   * @param tileSize Initial square size of the fill. 
   * @param minSize Final square size of the fill.
   */
  public TiledFillTask(
    View impl, int startX, int endX, int startY,
    int endY, ColorProvider colorMap, int tileSize, int minSize) {
    this.view = impl;
    minX = startX;
    maxX = endX;
    minY = startY;
    maxY = endY;
    this.colorMap = colorMap;

    // An empty or inverted area gets no buffer, and cellSize 0 makes execute return at once.
    if (maxX - minX > 0 && maxY - minY > 0) {
      cursorX = minX;
      cursorY = minY;
      initialSize = tileSize;
      cellSize = tileSize;
      // Kept at 1 or more, so halving eventually drops cellSize below it.
      finalSize = Math.max(minSize, 1);

      buffer = ImageUtil.createImage(maxX - minX, maxY - minY);
      bufferGraphics = buffer.getGraphics();
      ((Graphics2D) bufferGraphics).setComposite(AlphaComposite.Src);
    } else {
      cellSize = 0;
    }
  }

  /**
   * Stops the filling.
   */
  @Override
  public void undo() {
    cellSize = 0;
  }

  /**
   * Stops the filling.
   */
  public void restart() {
    cellSize = 0;
  }

  /**
   * Returns the delay before the next pass, or -1 when the filling is done.
   */
  @Override
  public long getTime() {
    return cellSize >= finalSize ? 10 : -1;
  }

  /**
   * Fills the area with the current tile size.
   */
  @Override
  public void execute() {
    // nothing to do?
    if (cellSize == 0)
      return;
    long startTime = System.currentTimeMillis();
    Vec zOut = new Vec();
    // The bounds are inclusive. Tiles at the edge may extend past the buffer and are clipped.
    while (cursorX <= maxX) {
      while (cursorY <= maxY) {
        // after the first pass, continue later once 0.2 seconds have passed
        if (cellSize < initialSize && System.currentTimeMillis() - startTime > 200) {
          return;
        }
        // get color at the tile center
        view.viewPort.convertCoords((double) (cursorX + cellSize / 2), (double) (cursorY + cellSize / 2), zOut);
        zOut.negateImaginary();
        // fill small square with the color
        bufferGraphics.setColor(colorMap.colorAt(zOut));
        bufferGraphics.fillRect(cursorX - minX, cursorY - minY, cellSize, cellSize);
        cursorY += cellSize;
      }
      cursorY = minY;
      cursorX += cellSize;
    }
    cursorX = minX;
    // A refresh happens only after passes finer than the first.
    if (cellSize < initialSize && cellSize > 0)
      Dispatcher.refresher.requestRedraw(view.viewPort);
    // Sizes run 16, 8, 4, 2, 1, 0. With finalSize 1, getTime then returns -1.
    cellSize = (int) (cellSize/2.0);
  }
}

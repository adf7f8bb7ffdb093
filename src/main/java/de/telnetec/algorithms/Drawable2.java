package de.telnetec.algorithms;

import de.telnetec.ports.ViewPort;

import java.awt.Graphics;

/**
 * A drawable element that is painted to the screen.
 */
public interface Drawable2 extends AlgorithmApi {

  /**
   * This method paints the drawable. 
   */
  public void paint(Graphics g, int width, int height, ViewPort transformation);
}

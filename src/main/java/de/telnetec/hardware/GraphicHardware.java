/*
 * Base for palette elements that draw their own pictures into the shared static buffer. Subclasses
 * start a picture with createBoxInBuffer and add arrows, boxes or lamps. The default off picture
 * redraws the on picture and paints its lamp light gray. lamp records the last lamp's place and
 * size, so createOnPic must draw its lamp for that default to hit it.
 */
package de.telnetec.hardware;

import de.telnetec.toolkit.ResourceImage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public abstract class GraphicHardware extends HardwareElement {

  /**
   * Calls createOnPic again for a fresh picture, then paints the recorded lamp over it.
   */
  public Image createOffPic(Color back) {
    buffer=createOnPic(back);
    Graphics gr=buffer.getGraphics();
    lamp(gr, lampx, lampy, lampsize, Color.lightGray);
    return buffer;
  }

  public abstract Image createOnPic(Color back);

  /** creates a new buffer of width by height pixels and
   *  returns its graphics, filled with the back color
   */
  protected static Graphics createBoxInBuffer(Color back,
                                              int width, int height) {
    // Replaces the static buffer shared by all elements, so a caller must keep the returned image
    // before the next call.
    buffer=ResourceImage.getFrame().createImage(width, height);
    Graphics gr=buffer.getGraphics();
    gr.setColor(back);
    gr.fillRect(0, 0, width, height);
    return gr;
  }

  int lampx=0;
  int lampy=0;
  int lampsize=0;

  /** create a simple medium sized box for creating flipflops, registers etc
   */
  public static void drawMediumBox(Graphics gr) {
    gr.setColor(Color.black);
    gr.fillRect(7, 5, 30, 50);
    gr.setColor(Color.lightGray);
    gr.fillRect(9, 7, 26, 46);
    gr.setColor(Color.black);
    gr.drawLine(9, 30, 36, 30);
  }

  /** create a lamp at position (x,y) in graphicsobject gr
   */
  protected void lamp(Graphics gr, int x, int y, int size, Color col) {
    // A black disc of diameter 2*size+1 under a colored disc 2 pixels smaller leaves a one-pixel
    // black ring; size 3 gives a 7-pixel disc with a 5-pixel fill.
    gr.setColor(Color.black);
    gr.fillOval(x-size, y-size, 2*size+1, 2*size+1);
    gr.setColor(col);
    gr.fillOval(x-size+1, y-size+1, 2*size-1, 2*size-1);
    lampx=x;
    lampy=y;
    lampsize=size;
  }

  protected void mediumLamp(Graphics gr, int x, int y,  Color col) {
    lamp(gr, x,y,3, col);
  }

  public static void smallArrow(Graphics gr, Color col) {
    // Triangle (5,5), (25,15), (5,25) inside a 30-pixel box; the repeated points still make six
    // entries.
    int xx[]={5, 5, 25, 5, 5, 5};
    int yy[]={5, 5, 15, 25, 25, 5};
    gr.setColor(col);
    gr.fillPolygon(xx, yy, 6);
    gr.setColor(Color.black);
    gr.drawPolygon(xx, yy, 6);
    // Three more outlines, each shifted by one pixel, make the border two pixels thick; the last
    // translate restores the origin.
    gr.translate(1, 0);
    gr.drawPolygon(xx, yy, 6);
    gr.translate(0, 1);
    gr.drawPolygon(xx, yy, 6);
    gr.translate(-1, 0);
    gr.drawPolygon(xx, yy, 6);
    gr.translate(0, -1);
  }


}

/*
 * Ties an EasyGraphics subclass to a EuclideanPort, holding two reusable scratch points.
 */
package de.telnetec.ports;

import de.telnetec.api.EasyGraphics;

import java.awt.Point;

public class EuclideanEasyGraphics extends EasyGraphics {

  private EuclideanPort ep;

  private Point p1 = new Point();

  private Point p2 = new Point();

  EuclideanEasyGraphics(EuclideanPort ep) {
    this.ep = ep;
  }

}

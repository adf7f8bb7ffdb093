/*
 * Thrown when two different elements have sort keys too close to order; the key difference appears
 * in the message.
 */
package de.telnetec.algorithms;

public class DistanceException extends Exception {
  private double distance;

  public DistanceException(double distance) {
    this.distance = distance;
  }

  @Override
  public String toString() {
    return "Distance is " + distance;
  }
}

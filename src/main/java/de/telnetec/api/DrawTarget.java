/*
 * Receives path pieces, both line segments and arcs, and is usable wherever a Marker is expected.
 */
package de.telnetec.api;

import de.telnetec.math.Coordinate;

public interface DrawTarget extends Marker {

  public void addSegment(Coordinate from, Coordinate to, boolean last);
  
  public void addArc(boolean left, double x, double y, double r1, double a1, double a2);

}

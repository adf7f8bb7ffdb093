/*
 * Mutable 2D point with double coordinates that also serves as its own undo snapshot: save copies
 * another point into this one and restore copies this one back out, both through assign. equals
 * compares exactly, so resembles treats any coordinate difference as a change.
 */
package de.telnetec.math;

import de.telnetec.geometry.Restorer;

import java.io.Serializable;

public final class DoublePoint implements Serializable, Assignable, Restorer {
  public double x, y;

  public DoublePoint() {
    x = 0;
    y = 0;
  }

  public DoublePoint(DoublePoint other) {
    this.x = other.x;
    this.y = other.y;
  }

  public final void move(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public final void assign(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public final void assign(Assignable other) {
    this.x = ((DoublePoint)other).x;
    this.y = ((DoublePoint)other).y;
  }

  public final boolean equals(DoublePoint other) {
    if (x!=other.x || y!=other.y) 
      return false;
    return true;
  }   

  public final Object clone() {
    return new DoublePoint(this);
  }

  public final Assignable getCopy() {
    return new DoublePoint(this);
  }

  public final boolean resembles(Object p) {
    return equals((DoublePoint)p);
  }

  public final void restore(Object p) {
    ((DoublePoint)p).assign(this);
  }

  public final void save(Object p) {
    assign((DoublePoint)p);
  }



  public final void add(double x, double y) {
    this.x += x;
    this.y += y;
  }

  public final void assign(final DoublePoint other) {
    this.x = other.x;
    this.y = other.y;
  }

  /**
   * Overwrites this point with the midpoint of a and b and returns it for chaining.
   */
  public final DoublePoint mid(DoublePoint a, DoublePoint b) {
    x = (a.x + b.x) / 2;
    y = (a.y + b.y) / 2;
    return this;
  }

  /**
   * Returns half the distance between the two points, e.g. (6,8) and (0,0) give dx=3, dy=4 and so
   * 5.
   */
  public static double rad(DoublePoint bot, DoublePoint top) {
    double dx = (bot.x - top.x) / 2;
    double dy = (bot.y - top.y) / 2;
    return Math.sqrt(dx * dx + dy * dy);
  }
}

package de.telnetec.geometry;

public interface Restorer {
  // after this call this object has the same values as o
  void save(Object o);
  // after this call o has the same values as this object
  void restore(Object o);
  /**
   * True when o already holds the same values, so restoring would change nothing.
   */
  boolean resembles(Object o);
}

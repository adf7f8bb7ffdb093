/*
 * Anything that reports a count as an int.
 */
package de.telnetec.geometry;

public interface Countable {

  public int getCount();
}

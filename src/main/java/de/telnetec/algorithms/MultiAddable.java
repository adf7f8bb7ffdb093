/*
 * Extends Definable with a single type() method that returns an int.
 */
package de.telnetec.algorithms;

public interface MultiAddable extends Definable 
{
  public int type();
}

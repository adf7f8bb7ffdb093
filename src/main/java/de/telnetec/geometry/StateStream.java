package de.telnetec.geometry;

/**
 * This class is used to read and write state objects.
 */

public class StateStream extends ListContainer {
  /**
   * Used by writeState and readState; values are read back in the order they were written.
   */
  public StateStream() {
    super( 7);
  }
}

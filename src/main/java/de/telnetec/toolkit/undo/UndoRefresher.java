/*
 * Callback run after an undo; its result reports success.
 */
package de.telnetec.toolkit.undo;

public interface UndoRefresher {
  public boolean refreshAfterUndo ();
}

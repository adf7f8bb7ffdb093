/*
 * Base of an undo step. execute performs it and reports whether it did anything, and inverse
 * returns the step that reverts it. By default a step is undoable, does not merge, draws nothing
 * and does nothing when discarded.
 */
package de.telnetec.geometry;

import app.ui.Logger;

import de.telnetec.ports.ViewPort;

public abstract class Operation {

  protected Logger log = Logger.get("cinderella.undo");

  public abstract boolean execute();

  @Override
  public String toString() {
    return "Operation";
  }

  public boolean isUndoable() {
    return true;
  }

  public boolean canMergeWith(Operation other) {
    return false;
  }

  public abstract Operation inverse();

  public void redraw(ViewPort dp) {}

  public void onDiscard() {}
}

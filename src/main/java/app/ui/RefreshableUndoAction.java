/*
 * Operation that delegates execute to its owning task, returning true when there is none, and
 * stops being undoable once redraw is called with a port that is its target or owner.
 */
package app.ui;

import de.telnetec.geometry.Operation;
import de.telnetec.ports.ViewPort;

public abstract class RefreshableUndoAction extends Operation {

  protected String name = "RefreshableUndo";

  protected Object target;

  protected Task owner;

  private boolean done = false;

  public RefreshableUndoAction(Task owner, Object target) {
    this.owner = owner;
    this.target = target;
  }

  public Task getOwner() {
    return owner;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }

  @Override
  public boolean isUndoable() {
    return !done;
  }

  @Override
  public boolean execute() {
    if (owner != null)
      return owner.execute();
    else
      return true;
  }

  @Override
  public void redraw(ViewPort p) {
    // Compared by identity; done is set only on a match and is never cleared.
    if ((target == p) || (getOwner() == p)) {
      done = true;
    }
  }
}

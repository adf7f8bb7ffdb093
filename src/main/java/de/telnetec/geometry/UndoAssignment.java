package de.telnetec.geometry;

import de.telnetec.toolkit.undo.Restorer;
import de.telnetec.toolkit.undo.UndoRefresher;
import de.telnetec.toolkit.undo.UndoWithRefresh;

/**
 * Undo entry that writes a saved state back into an object and then lets the refresher
 * update the view; e.g. the transformation of a port before a rotation or fetch.
 */
public class UndoAssignment extends UndoWithRefresh {
  private final Restorer restorer;
  private final Object original;

  /**
   * @param restorer holds the state of original from before the change
   * @param refresher refreshes after the undo, may be null
   * @param original the changed object
   * @param handle passed on to the refresher's undo list, e.g. the port
   * @param text the name of the entry
   */
  public UndoAssignment(Restorer restorer, UndoRefresher refresher, Object original,
                        Object handle, String text) {
    super(refresher, handle);
    this.restorer = restorer;
    this.original = original;
    setText(text);
  }

  public boolean undo() {
    // The saved state is written back before super.undo, so the refresher already sees the
    // restored object.
    restorer.restore(original);
    return super.undo();
  }

  /** only a real change is worth an entry */
  public boolean relevant() {
    // Compares the saved state with the object as it is now, so this only means something once the
    // change has been made.
    return super.relevant() && !restorer.resembles(original);
  }

  public UndoObject createRedo() {
    // Has to run before undo: the new restorer captures the state that undo is about to overwrite,
    // which the redo entry writes back.
    Restorer current = restorer.newInstance();
    current.save(original);
    return new UndoAssignment(current, refresher, original, handle, s);
  }

  public boolean similarTo(UndoObject other) {
    // Same object by identity, not an equal state.
    return other instanceof UndoAssignment && ((UndoAssignment) other).original == original;
  }
}

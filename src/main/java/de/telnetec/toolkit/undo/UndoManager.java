/*
 * Keeps separate undo and redo stacks for a Cindy kernel. Undoing moves an entry's redo onto the
 * redo stack and redoing moves it back. Each successful step triggers remoteSync. Accepting a new
 * undo entry discards all pending redos.
 */
package de.telnetec.toolkit.undo;

import de.telnetec.Cindy;
import de.telnetec.geometry.UndoObject;
import de.telnetec.ports.ViewPort;

public class UndoManager {

  private UndoList  undos  = new UndoList ("Undos"),
                    redos  = new UndoList ("Redos");
  private Cindy kernel;

  public UndoManager (Cindy cindy) {
    kernel = cindy;
  }

  public void clear () {
    undos.clear ();
    redos.clear ();
  }

  public boolean undoOne () {
    if (undos.undoOne (redos)) {
      kernel.remoteSync ();
      return true;
    }
    return false;
  }

  public UndoObject lastUndo () {
     return undos.getLast();
  }

  public boolean redoOne () {
    if (redos.undoOne (undos)) {
      kernel.remoteSync ();
      return true;
    }
    return false;
  }

  public void addUndo (UndoObject undo) {
    if (undos.addUndo (undo)) {
      // Only entries that the list actually accepted clear the redo history.
      redos.clear ();
    }
  }

  public void portRemoved (ViewPort p) {
    undos.portRemoved (p);
    redos.portRemoved (p);
  }

}

/*
 * Undoes one step: it resets the primary mode, asks the undo manager to undo, beeps when nothing
 * was undone, then refreshes the dispatcher, updates the UI, recomputes geometry and clears the
 * mode's selection.
 */
package de.telnetec.actions;

import de.telnetec.geometry.PGElement;
import de.telnetec.modes.Mode;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Toolkit;

public class Undo extends Action {
  private static Toolkit toolkit = Toolkit.getDefaultToolkit();


  // reset to last undo entry
  @Override
  public void perform(ViewPort v, boolean shift) {

    ((Mode)dispatcher.primaryMode.value).reset();

    // A false result means no step was undone; the beep is the only signal, and the refresh steps
    // below still run.
    if (!dispatcher.undoManager.undo())
      toolkit.beep();
    Dispatcher.refresher.refresh(dispatcher);
    dispatcher.uiHandler.update();
    dispatcher.geometryManager.recompute();
    ((Mode)dispatcher.primaryMode.value).clearSelection();
  }
}

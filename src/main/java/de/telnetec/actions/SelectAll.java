package de.telnetec.actions;

import de.telnetec.modes.Mode;
import de.telnetec.ports.ViewPort;

/** Selects the all elements */

public class SelectAll extends Action {
  
  public void doIt(ViewPort myPort) {
    // The current mode is notified after the redraw so it can react to the new selection.
    kernel.program.pgelements.selectAll();
    kernel.ports.redraw();
    ((Mode)kernel.mode.value).selectionChanged();
  }
}

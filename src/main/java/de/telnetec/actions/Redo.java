package de.telnetec.actions;

import de.telnetec.ports.ViewPort;

import java.awt.Toolkit;

/** Implements the redo action : undo the undo change */

public class Redo extends Action {
  
  private static Toolkit tk = Toolkit.getDefaultToolkit();
  
  @Override
  public void perform(ViewPort myPort, boolean shift) {
    // Beeps when there is nothing to redo.
    if (!dispatcher.undoManager.redo()) {
      tk.beep();    
    }
  }
}

package de.telnetec.actions;

import de.telnetec.ports.ViewPort;

import java.awt.Toolkit;

/** Implements the redo action : undo the undo change */

public class Redo extends Action {
  
  private static Toolkit tk = Toolkit.getDefaultToolkit();
  
  public void doIt(ViewPort myPort) {
    // Beeps when there is nothing to redo.
    if (!kernel.undoManager.redoOne()) {
      tk.beep();    
    }
  }
}

package de.telnetec.actions;

import de.telnetec.modes.Mode;
import de.telnetec.ports.ViewPort;

/** Selects the all conics */

public class SelectConics extends Action {
  
  public void doIt(ViewPort myPort) {
    // The PGConic class is resolved once by name and cached; selection is by element class.
    kernel.program.pgelements.select(pgConicClass==null ? (pgConicClass=classForName("de.telnetec.geometry.PGConic")) : pgConicClass);
    kernel.ports.redraw();
    ((Mode)kernel.mode.value).selectionChanged();
  }

  static Class pgConicClass;
  
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}

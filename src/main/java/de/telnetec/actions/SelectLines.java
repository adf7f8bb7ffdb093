package de.telnetec.actions;

import de.telnetec.modes.Mode;
import de.telnetec.ports.ViewPort;

/** Selects the all lines */

public class SelectLines extends Action {
  
  public void doIt(ViewPort myPort) {
    // The PGLine class is resolved once by name and cached, then used to select all lines.
    kernel.program.pgelements.select(pgLineClass==null ? (pgLineClass=classForName("de.telnetec.geometry.PGLine")) : pgLineClass);
    kernel.ports.redraw();
    ((Mode)kernel.mode.value).selectionChanged();
  }

  static Class pgLineClass;
  
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}

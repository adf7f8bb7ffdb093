package de.telnetec.actions;

import de.telnetec.modes.Mode;
import de.telnetec.ports.ViewPort;

/** Selects the all points */

public class SelectPoints extends Action {
  
  public void doIt(ViewPort myPort) {
    // The PGPoint class is resolved once by name and cached, then used to select all points.
    kernel.program.pgelements.select(pgPointClass==null ? (pgPointClass=classForName("de.telnetec.geometry.PGPoint")) : pgPointClass);
    kernel.ports.redraw();
    ((Mode)kernel.mode.value).selectionChanged();
    
  }

  static Class pgPointClass;

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}

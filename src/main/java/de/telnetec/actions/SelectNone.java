package de.telnetec.actions;

import de.telnetec.modes.Mode;
import de.telnetec.ports.ViewPort;

/** Select no element */

public class SelectNone extends Action {
  
  public void doIt(ViewPort myPort) {
    // Selecting by Vector class matches no geometric element, so the selection ends up empty.
    kernel.program.pgelements.select(vectorClass==null ? (vectorClass=classForName("java.util.Vector")) : vectorClass);
    kernel.ports.redraw();
    ((Mode)kernel.mode.value).selectionChanged();
  }
  static Class vectorClass;

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}

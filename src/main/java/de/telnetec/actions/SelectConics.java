package de.telnetec.actions;

import de.telnetec.modes.Mode;
import de.telnetec.ports.ViewPort;

/** Selects the all conics */

public class SelectConics extends Action {
  
  public void perform(ViewPort myPort, boolean shift) {
    // The Circle class (circles and conics) is resolved once by name and cached; selection is by element class.
    dispatcher.geometryManager.selectByClass(pgConicClass==null ? (pgConicClass=classForName("de.telnetec.geometry.Circle")) : pgConicClass);
    dispatcher.redraw();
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

package de.telnetec.actions;

import de.telnetec.modes.Mode;
import de.telnetec.ports.ViewPort;

/** Select no element */

public class SelectNone extends Action {
  
  public void perform(ViewPort myPort, boolean shift) {
    // Passes java.util.Vector as the selection class; the class is looked up by name only once and
    // then cached in vectorClass.
    dispatcher.geometryManager.selectByClass(vectorClass==null ? (vectorClass=classForName("java.util.Vector")) : vectorClass);
    dispatcher.redraw();
  }
  static Class vectorClass;

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      // A missing class becomes a NoClassDefFoundError, so perform needs no try block.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}

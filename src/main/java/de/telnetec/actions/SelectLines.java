package de.telnetec.actions;

import de.telnetec.modes.Mode;
import de.telnetec.ports.ViewPort;

/** Selects the all lines */

public class SelectLines extends Action {
  
  public void perform(ViewPort myPort, boolean shift) {
    // The GeometryElement class (lines and segments) is resolved once by name and cached, then used to select all lines.
    dispatcher.geometryManager.selectByClass(pgLineClass==null ? (pgLineClass=classForName("de.telnetec.geometry.GeometryElement")) : pgLineClass);
    dispatcher.redraw();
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

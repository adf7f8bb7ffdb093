package de.telnetec.actions;

import de.telnetec.modes.Mode;
import de.telnetec.ports.ViewPort;

/** Selects the all points */

public class SelectPoints extends Action {
  
  public void perform(ViewPort myPort, boolean shift) {
    // The PointPosition class is resolved once by name and cached, then used to select all points.
    dispatcher.geometryManager.selectByClass(pgPointClass==null ? (pgPointClass=classForName("de.telnetec.geometry.PointPosition")) : pgPointClass);
    dispatcher.redraw();
    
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

/*
 * Selects every element of class PGElement and then redraws.
 */
package de.telnetec.actions;

import de.telnetec.geometry.PGElement;
import de.telnetec.modes.Mode;
import de.telnetec.ports.ViewPort;

/** Selects the all elements */

public class SelectAll extends Action {
  
  public void perform(ViewPort myPort, boolean shift) {
    dispatcher.geometryManager.selectByClass(PGElement.class);
    dispatcher.redraw();
  }
}

/*
 * Resets the spherical view's transformation and records the change for undo.
 */
package de.telnetec.actions;

import de.telnetec.geometry.UndoAssignment;
import de.telnetec.ports.SpTransRestorer;
import de.telnetec.ports.SphericalPort;
import de.telnetec.ports.ViewPort;

/** Resets the transformation of the spherical view */

public class ResetSpherical extends Action {
  
  public void doIt(ViewPort myPort) {
    // The transformation is captured before the map is reset, so the undo entry can restore it.
    SpTransRestorer pre = new SpTransRestorer(((SphericalPort)myPort));
    UndoAssignment ud = new UndoAssignment(pre,pre,myPort,myPort,"SpReset");
    
    
    
    ((SphericalPort)myPort).map.unit();
          
    myPort.forceRecalc();
    // Traces are recalculated too, since they depend on the changed map.
    myPort.recalcTraces();
    myPort.repaint();
    kernel.addUndo(ud);    
    
  }
}

/*
 * Moves the Euclidean view with its fetch operation and records the change for undo.
 */
package de.telnetec.actions;

import de.telnetec.geometry.UndoAssignment;
import de.telnetec.ports.EucTransRestorer;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.ViewPort;

/** Applies the all transformation to the the center */

public class Fetch extends Action {
  
  public void doIt(ViewPort myPort) {
    // The port's transformation state is captured before fetch changes it, so the undo entry can
    // restore it.
    EucTransRestorer pre = new EucTransRestorer(((EuclideanPort)myPort));
    UndoAssignment ud = new UndoAssignment(pre,pre,myPort,myPort,"Fetch");
    
    
    ((EuclideanPort)myPort).fetch();
    // The port is recalculated before the repaint, and the undo is added last.
    myPort.forceRecalc();
    myPort.repaint();
    kernel.addUndo(ud);    
  }
}

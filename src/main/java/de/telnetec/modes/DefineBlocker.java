/*
 * For each selected element other than first, toggles whether first blocks it, keeping
 * blockController and first's blockers list in step.
 */
package de.telnetec.modes;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGVector;
import de.telnetec.ports.Hinter;

public class DefineBlocker extends DefineInfluence implements Hinter {
  
    public void tryToDefine() {

    PGVector sel = kernel.program.pgelements.getSelection();
    for(int i=0;i<sel.size();i++) {
    PGElement el = (PGElement)sel.elementAt(i);
    if(el != first) {
    // An element already blocked by first is released and its behavior unblocked; any other is
    // made blocked by first.
    if(el.blockController == first) {
      
      el.blockController = null;
      first.blockers.removeElement(el);

      if (el.behavior != null) {
        el.behavior.setBlock(false);
      }
    } else {
      el.blockController = first;
      first.blockers.addElement(el);
      first.setBlock(el);
    }
    }
    }
    kernel.ports.redrawLater();
  }

}

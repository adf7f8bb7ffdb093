/*
 * Task given to MoveAction by DragMoveListener. For an element with an InteractiveAlgorithm, it
 * removes that algorithm, updates ports and loci, inserts the element again, sets script mode 3,
 * steps a running animation and refreshes the display. For other elements it does nothing, and in
 * both cases it returns true.
 */
package de.telnetec.modes;

import app.ui.Task;

import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

class DeleteAction implements Task {
  final PGElement element;
  final DragMoveListener owner;

  DeleteAction(DragMoveListener paramDragMoveListener, PGElement paramPGElement)
  {
    this.owner = paramDragMoveListener;
    this.element = paramPGElement;
  }

  public boolean execute() {
    if ((this.element.algorithm instanceof InteractiveAlgorithm)) {
      this.owner.move.dispatcher.geometryManager.removeAlgorithm((InteractiveAlgorithm)this.element.algorithm);
      this.owner.move.dispatcher.portManager.updateAll();

      this.owner.move.dispatcher.geometryManager.updateLocus();
      this.owner.move.dispatcher.geometryManager.updateLoci();
      // The element is inserted only after the loci are updated, and a second port update follows.
      this.owner.move.dispatcher.geometryManager.insertElement(this.element);

      this.owner.move.dispatcher.portManager.updateAll();

      this.owner.move.dispatcher.setScriptMode(3);

      if ((this.owner.move.dispatcher.animations != null) && (this.owner.move.dispatcher.animations.animRunning.value)) {
        this.owner.move.dispatcher.animations.step();
      }
      Dispatcher.refresher.refreshFor(this.owner.move.dispatcher);
    }
    return true;
  }
}

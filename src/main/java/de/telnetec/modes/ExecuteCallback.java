/*
 * Task that refreshes the element's algorithm and then the display of the Move mode's dispatcher;
 * it always returns true.
 */
package de.telnetec.modes;

import app.ui.Task;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

class ExecuteCallback implements Task
{
  final PGElement element;
  final RedockListener owner;

  ExecuteCallback(RedockListener paramLabelMoveHandler, PGElement paramPGElement)
  {
    this.owner = paramLabelMoveHandler;
    this.element = paramPGElement;
  }

  public boolean execute() {
    this.element.algorithm.refresh();
    Dispatcher.refresher.refreshFor(this.owner.move.dispatcher);
    return true;
  }
}

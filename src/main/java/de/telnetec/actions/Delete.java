/*
 * Hands deletion to the dispatcher's confirmDelete when the action runs.
 */
package de.telnetec.actions;

import de.telnetec.ports.ViewPort;

public class Delete extends Action {

  // perform Delete
  @Override
  public void perform(ViewPort v, boolean shift) {

    dispatcher.confirmDelete();
  }
}

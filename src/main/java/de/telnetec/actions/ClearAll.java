/*
 * Sends an action to the dispatcher by calling reset.
 */
package de.telnetec.actions;

import de.telnetec.ports.ViewPort;

public class ClearAll extends Action {

  // perform clearAll
  @Override
  public void perform(ViewPort v, boolean shift) {

    dispatcher.reset();
  }
}

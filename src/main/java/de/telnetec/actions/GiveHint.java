/*
 * Shows the current selection state's hint when the action runs, and does nothing if there is
 * none.
 */
package de.telnetec.actions;

import de.telnetec.ports.ViewPort;

public class GiveHint extends Action {

  public static String[] legalParameters() {
    return null;
  }

  @Override
  public void perform(ViewPort v, boolean shift) {
    if (dispatcher.getSelectionState().hasHint()) {
      dispatcher.getSelectionState().showHint();
    }
  }
}

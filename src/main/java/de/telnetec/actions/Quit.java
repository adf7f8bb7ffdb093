/*
 * Quits by handing a QuitRunnable to DialogLayout.runLater when the action runs.
 */
package de.telnetec.actions;

import app.ui.DialogLayout;

import de.telnetec.ports.ViewPort;

public class Quit extends Action {

  @Override
  public void perform(ViewPort v, boolean shift) {
    DialogLayout.runLater(new QuitRunnable(this));
  }
}

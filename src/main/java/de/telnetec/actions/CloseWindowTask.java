/*
 * Runnable that asks the Registry to close the window showing its view port.
 */
package de.telnetec.actions;

import app.ui.DialogLayout;

import de.telnetec.Registry;
import de.telnetec.ports.ViewPort;

class CloseWindowTask implements Runnable {
  final ViewPort port;

  /**
   * Stored by the constructor but not read in run.
   */
  final CloseWindow owner;

  CloseWindowTask(final CloseWindow window, final ViewPort v) {
    this.owner = window; this.port = v;
  }

  public void run() {
    Registry.getInstance().closeWindow(DialogLayout.getPortWindow(port));
  }
}

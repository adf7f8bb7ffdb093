/*
 * A task provider that returns a new PooledMouseAction on every call.
 */
package de.telnetec.ports;

import app.ui.Command;
import app.ui.TaskProvider;

class GridTaskFactory implements TaskProvider {
  public Command provide() {
    return new PooledMouseAction();
  }

}

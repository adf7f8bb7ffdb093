package de.telnetec.hardware;

import app.ui.ColorScheme;
import de.telnetec.ports.Dispatcher;

/**
 * Stand-in: the current kernel's holder of the circuit view. The circuit view and its gate
 * classes belong to the older kernel and are not part of this program (see the README), so
 * there is no circuit to reset, and the manager never has pending work.
 */
public class HardwareManager {
  public ColorScheme colors;

  private final Dispatcher kernel;

  public HardwareManager(Dispatcher kernel) {
    this.kernel = kernel;
  }

  /**
   * Empty on purpose, because this manager holds no circuit state to clear.
   */
  public void reset() {
  }

  public void repaint() {
    // Repainting is passed on to the kernel's redraw.
    kernel.redraw();
  }

  public boolean isBusy() {
    // Always false, because the manager never has pending work.
    return false;
  }
}

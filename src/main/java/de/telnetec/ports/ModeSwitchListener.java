/*
 * Sets the dispatcher's draw mode to 3 when an element is added and back to 0 when one is removed;
 * changes do nothing.
 */
package de.telnetec.ports;

import app.ui.ElementListener2;
import app.ui.Event;

class ModeSwitchListener implements ElementListener2 {
  final Dispatcher owner;
  final SphericalPort port;

  ModeSwitchListener(SphericalPort port, Dispatcher owner) {
    this.port = port;
    this.owner = owner;
  }

  public void onAdded(Event e) {
    owner.drawMode.mode = 3;
  }
  public void onRemoved(Event e) {
    owner.drawMode.mode = 0;
  }
  public void onChanged(Event e) {
  }
}

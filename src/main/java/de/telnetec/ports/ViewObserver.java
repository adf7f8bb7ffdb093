/*
 * Passes every Observable notification to Dispatcher.refresher as a refresh of the owning
 * dispatcher, ignoring the source and argument.
 */
package de.telnetec.ports;

import java.util.Observable;
import java.util.Observer;

class ViewObserver implements Observer {
  ViewObserver(Dispatcher owner) {
    this.owner = owner;
  }

  final Dispatcher owner;

  public void update(Observable o, Object arg) {
    Dispatcher.refresher.refresh(owner);
  }
}

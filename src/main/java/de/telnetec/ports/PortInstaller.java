/*
 * Callback installing a port into a panel, given applet and dispatcher.
 */
package de.telnetec.ports;

import de.telnetec.CindyApplet;

import java.awt.Container;

public interface PortInstaller {

  public abstract void install(CindyApplet thiz, Dispatcher controller,
      Container panel);

}

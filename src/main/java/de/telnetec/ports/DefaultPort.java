/*
 * A GraphicPort that adds nothing of its own and passes its element and view straight to the
 * parent constructor.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class DefaultPort extends GraphicPort {
  
  public DefaultPort(PGElement eg, ViewPort port) {
    super(eg, port);
  }
  
}

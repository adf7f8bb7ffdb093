/*
 * RulerPort with no changes of its own; it lays out and draws exactly like RulerPort.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class RulerSubPort extends RulerPort {

  public RulerSubPort(PGElement f, ViewPort c) {
    super(f, c);
  }
}

/*
 * PointPort subclass adding nothing; element and view go straight to PointPort.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class TextPortItem extends PointPort {

  public TextPortItem(PGElement element, ViewPort view) {

    super(element,view);
    
  }
}

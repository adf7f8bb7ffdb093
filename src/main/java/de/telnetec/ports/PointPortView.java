/*
 * PointPort subclass adding nothing; element and viewport go straight to PointPort.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class PointPortView extends PointPort {
	
  public PointPortView(PGElement element, ViewPort port) {
    super(element,port);
  }
  

}

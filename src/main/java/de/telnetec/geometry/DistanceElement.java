/*
 * A number element for distances: its value is written through ValueFormat.appendDistance, it
 * reports the type name "dist", and its port comes from the factory's overload for this class.
 */
package de.telnetec.geometry;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

/**
 * Number element for distance measurements.
 */

public class DistanceElement extends PGNumber {

  public DistanceElement(Dispatcher cbs) {
    super(cbs);
  }

  /**
   * Returns the formatted value as a string.
   */

  @Override
  public String formatValue(ValueFormat c) {
    StringBuffer buf=new StringBuffer(30);
    c.appendDistance(buf,value);
    return buf.toString();
  }

  @Override
  public String getTypeName() {
    return "dist";
  }

  @Override
  public ElementHandler accept(PortFactory3 factory)
  {
    return factory.createPort(this);
  }

}

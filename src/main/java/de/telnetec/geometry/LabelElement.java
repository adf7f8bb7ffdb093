/*
 * A number element whose value is written as a plain number through ValueFormat.appendNumber; its
 * port comes from the factory's overload for this class.
 */
package de.telnetec.geometry;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

public class LabelElement extends PGNumber
{

    public LabelElement(Dispatcher cbs)
    {
        super(cbs);
    }

    @Override
    public String formatValue(ValueFormat c)
    {
        StringBuffer stringbuffer = new StringBuffer(30);
        c.appendNumber(stringbuffer, value);
        return stringbuffer.toString();
    }

  @Override
  public ElementHandler accept(PortFactory3 factory)
  {
    return factory.createPort(this);
  }

}

/*
 * Observer that, on any notification, reparses the program texts, then forces the ports to
 * recalculate and redraw, in that order.
 */
package de.telnetec.ports;

import de.telnetec.Cindy;

import java.util.Observable;
import java.util.Observer;

public class FormatUpdater
  implements Observer
{
  Cindy kernel;
  public FormatUpdater(Cindy c)
  {
    kernel = c;
  }

  public void update(Observable obs, Object val)
  {
    kernel.program.reparseTexts(null);
    kernel.ports.forceRecalc();
    kernel.ports.redraw();
  }
}

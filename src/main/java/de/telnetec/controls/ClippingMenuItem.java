/*
 * Checkbox menu item that switches clipping for one element. It is checked when
 * appearance.clipping is 2; toggling sets 2 or 0, increases the algorithm's serial number and asks
 * the dispatcher to redraw.
 */
package de.telnetec.controls;

import de.telnetec.geometry.PGElement;

import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ClippingMenuItem extends CheckboxMenuItem
  implements ItemListener {
  PGElement element;

  public ClippingMenuItem(PGElement p) {
    super(Intl.getMenuname("clipped"));
    setState(p.appearance.clipping==2);
    addItemListener(this);
    this.element = p;
  }

  public void itemStateChanged(ItemEvent e) {
    element.appearance.clipping=(e.getStateChange()==ItemEvent.SELECTED)
      ?2:0;
    element.algorithm.increaseSerialNumber();
    element.dispatcher.redraw();
  }
}

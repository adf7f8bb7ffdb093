/*
 * A checkbox menu item showing whether one element is selected; toggling it posts a selection
 * change for that element and then refreshes the dispatcher.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

public class SelectionMenuItem
  extends JCheckBoxMenuItem
  implements ItemListener
{
  PGElement element;
  Dispatcher app;
  public SelectionMenuItem(PGElement el, 
                           Dispatcher a) {
    super(Messages.menuLabel("selected"));
    app=a;
    setState(el.isSelected());
    // setState runs before the listener is attached, so the initial state posts no change.
    addItemListener(this);
    element = el;
  }

  public void itemStateChanged(ItemEvent ev) {
    boolean s = ev.getStateChange() == ItemEvent.SELECTED;
    SelectionChange c = new SelectionChange(this, element, s);
    Dispatcher.events.post(c);
    Dispatcher.events.refresh(app);
  }
}

/*
 * Checkbox menu item that mirrors an ObservableBool: user toggles write the new state into it, and
 * observer notifications copy its value back into the check mark.
 */
package de.telnetec.toolkit;

import de.telnetec.controls.Intl;

import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

public class ToggleMenuItem extends CheckboxMenuItem implements ItemListener,Observer
{
  private ObservableBool bool;

  public ToggleMenuItem(ObservableBool b)
    {
      addItemListener(this);
      setState(b.value);
      bool=b;
      // The label is the localized mode name for the boolean's key.
      setLabel(Intl.getModename(b.getKey()));
    }

  public void itemStateChanged(ItemEvent e)
    {
      bool.setValue(e.getStateChange()==ItemEvent.SELECTED);
    }

    public void update(Observable o,Object arg)
    {
	setState(bool.value);
    }
}

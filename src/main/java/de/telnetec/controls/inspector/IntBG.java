package de.telnetec.controls.inspector;

import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.CPanel;
import de.telnetec.toolkit.ObservableInt;
import de.telnetec.toolkit.UI;

import java.util.Observable;
import java.util.Observer;

/**
 * UserInterface representative for an int value chosen from a group of buttons: button i selects
 * the value i. Icons, names and tooltips are looked up under the key followed by the value.
 */
public class IntBG extends CItem implements Observer
{
  private ObservableInt integer;
  private CPanel p;
  /**
   * MAX_VALUE marks an ambiguous value: no button is selected and nothing is passed on.
   */
  private static int CORRUPT_KEY = Integer.MAX_VALUE;

  public IntBG(String key, int count)
  {
    // The value starts at 0, so button 0 is selected before any setValue.
    integer = new ObservableInt(key, 0);
    p = UI.getPanel();
    for (int i = 0; i < count; i++)
      p.add(UI.getRadioButton(integer, i));
    integer.addObserver(this);
  }

  public CComponent getComponent()
  {
    return p;
  }

  public void update(Observable o, Object arg)
  {
    // Setting CORRUPT_KEY still notifies observers; this check keeps it from reaching the
    // inspector as a value.
    if (((ObservableInt)o).getValue() != CORRUPT_KEY)
      inspector.update(this);
  }

  public void setValue(Object val, boolean wasambiguous)
  {
    if (wasambiguous)
      integer.setValue(CORRUPT_KEY);
    else
      integer.setValue(((Integer)val).intValue());
  }

  public Object getValue()
  {
    // While the value is ambiguous this returns Integer.MAX_VALUE, not a button index.
    return new Integer(integer.getValue());
  }
}

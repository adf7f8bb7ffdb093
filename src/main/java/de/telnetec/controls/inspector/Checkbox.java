/*
 * Boolean control that wraps a toolkit checkbox. User toggles go to the inspector through
 * itemStateChanged, and setValue and getValue convert between a Boolean and the box state.
 */
package de.telnetec.controls.inspector;

import de.telnetec.toolkit.CCheckBox;
import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.UI;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * UserInterface representative for boolean value
 */
public class Checkbox extends CItem implements ItemListener
{
  private CCheckBox check = UI.getCheckBox("");
  
  public Checkbox()
  {
    check.addItemListener(this);
  }
  
  /**
   * Expects a Boolean and ignores the ambiguous flag. The state is written only when it differs
   * from the current one, so an unchanged value leaves the checkbox untouched.
   */
  public void setValue(Object val, boolean wasambiguous)
  {
    boolean b = ((Boolean) val).booleanValue();
    if(b != check.getState())
    {
      check.setState(b);
    }
  }

  public Object getValue()
  {
    return new Boolean(check.getState());
  }
  
  public CComponent getComponent()
  {
    return check;
  }
  
  /**
   * send inspector an update!
   */
  public void itemStateChanged(ItemEvent e)
  {
    inspector.update(this);
  }
}

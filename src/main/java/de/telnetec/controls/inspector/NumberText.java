/*
 * Common base for numeric text controls. It owns the five-column text field returned as the
 * component and forwards the field's action events to the inspector. Subclasses convert the values
 * and register themselves as the field's listener.
 */
package de.telnetec.controls.inspector;

import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.CTextField;
import de.telnetec.toolkit.UI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

/**
 * common class for double and integer value - UserInterface representative
 */
public abstract class NumberText extends CItem implements ActionListener
{
  protected CTextField tf = UI.getTextField(5);
  protected DecimalFormat df = new DecimalFormat("##0.##");

  public abstract void setValue(Object val, boolean wasambiguous);
  public abstract Object getValue();
  
  public CComponent getComponent()
  {
    return tf;
  }
  
  /**
   * Fires only after a subclass constructor has added this as listener.
   */
  public void actionPerformed(ActionEvent e)
  {
    inspector.update(this);
  }
}

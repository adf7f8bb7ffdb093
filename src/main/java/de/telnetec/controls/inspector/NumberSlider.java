/*
 * Common base for slider controls. Subclasses supply the slider through getIs, which is also
 * returned as the component, and observable changes are forwarded to the inspector.
 */
package de.telnetec.controls.inspector;

import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.CSlider;

import java.util.Observable;
import java.util.Observer;

/**
 * common base for slider based number representatives
 */
public abstract class NumberSlider extends CItem implements Observer
{
  public abstract void setValue(Object val, boolean wasambiguous);
  public abstract CSlider getIs();
  public abstract Object getValue(); 

  public void update(Observable o, Object arg)
  {
    inspector.update(this);
  }

  /**
   * Returns this so the call can be chained after construction.
   */
  public NumberSlider splitColor()
  {
    getIs().splitColor();
    return this;
  }

  public CComponent getComponent()
  {
    return getIs();
  }
}

/*
 * Slider control for a double value. The slider edits an observable double, whose change
 * notifications are passed on to the inspector, and setValue and getValue move values through that
 * same observable.
 */
package de.telnetec.controls.inspector;

import de.telnetec.toolkit.CSlider;
import de.telnetec.toolkit.CSliderD;
import de.telnetec.toolkit.ObservableDouble;
import de.telnetec.toolkit.UI;

import java.awt.Color;
import java.util.Observable;

/**
 * UserInterface representative for internal double value
 */
public class DoubleSlider extends NumberSlider
{
  private ObservableDouble doub = new ObservableDouble("doub",0);
  private CSliderD is = UI.getSliderD(doub);
  private Double val = new Double(0);
  private static double CORRUPT_KEY = Double.NaN;

  public CSlider getIs()
  {
    return is;
  }

  /**
   * convenience constructor, optionally splitting the slider color
   */
  public DoubleSlider(double min, double max, boolean ticks, Color color, boolean split)
  {
    this(min, max, ticks, color);
    if(split)
      splitColor();
  }

  public DoubleSlider(double min, double max, boolean ticks, Color color)
  {
    // Registering as observer is what routes slider changes into update and from there to the
    // inspector.
    doub.addObserver(this);
    is.setParameter(160, 12, color);
    is.setMin(min);
    is.setMax(max);
    is.setTicks(ticks);
  }

  public void update(Observable o, Object arg)
  {
    inspector.update(this);
  }

  public void setValue(Object val, boolean wasambiguous)
  {
    // An ambiguous value is stored as NaN, so getValue then returns a Double NaN rather than the
    // last real value.
    if(wasambiguous)
      doub.setValue(CORRUPT_KEY);
    else
      doub.setValue(((Double)val).doubleValue());
  }

  public Object getValue()
  {
    return new Double(doub.getValue());
  }
}

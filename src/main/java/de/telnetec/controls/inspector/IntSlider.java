/*
 * Slider control for an int value, built like DoubleSlider. The slider edits an observable int,
 * whose notifications reach the inspector through update, and setValue and getValue go through the
 * same observable.
 */
package de.telnetec.controls.inspector;

import de.telnetec.math.Int;
import de.telnetec.toolkit.CSlider;
import de.telnetec.toolkit.CSliderI;
import de.telnetec.toolkit.ObservableInt;
import de.telnetec.toolkit.UI;

import java.awt.Color;
import java.util.Observable;

/**
 * UserInterface representative for internal int value
 */
public class IntSlider extends NumberSlider
{
  private ObservableInt integer = new ObservableInt("int",0);
  private CSliderI is = UI.getSlider(integer);
  private Int i = new Int();
  private Integer val = new Integer(0);
  private static int CORRUPT_KEY = Integer.MAX_VALUE;

  public CSlider getIs()
  {
    return is;
  }

  /**
   * convenience constructor, optionally splitting the slider color
   */
  public IntSlider(int min, int max, boolean ticks, Color color, boolean split)
  {
    this(min, max, ticks, color);
    if(split)
      splitColor();
  }

  public IntSlider(int min, int max, boolean ticks, Color color)
  {
    integer.addObserver(this);
    is.setParameter(160, 12, color);
    is.setMin(min);
    is.setMax(max);
    is.setTicks(ticks);
  }

  public void update(Observable o, Object arg)
  {
    // Integer.MAX_VALUE is the marker setValue stores for an ambiguous value, so a notification
    // carrying it is not reported to the inspector as a user edit. Unlike NumberSlider's update,
    // this one filters before forwarding.
    if(((ObservableInt)o).getValue() != CORRUPT_KEY) {
    	inspector.update(this);
    }
  }

  /**
   * set integer value according to ambiguous
   */
  public void setValue(Object val, boolean wasambiguous)
  {
    // Storing the marker goes through the observable, which is why update must recognise and drop
    // it.
    if(wasambiguous)
      integer.setValue(CORRUPT_KEY);
    else
      integer.setValue(((Integer)val).intValue());
  }

  /**
   * get integer value
   */
  public Object getValue()
  {
    return new Integer(integer.getValue());
  }
}

package de.telnetec.controls.inspector;

import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.CPanel;
import de.telnetec.toolkit.ColorTable;
import de.telnetec.toolkit.ObservableInt;
import de.telnetec.toolkit.UI;
import de.telnetec.toolkit.awtimpl.ColorButton;

import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;

/**
 * UserInterface representative for a colour index: one colour button for each palette entry of a
 * colour table; the value is the index of the chosen entry. A double click on a button opens the
 * colour chooser for that entry.
 */
public class IntCT extends CItem implements Observer
{
  /**
   * The palette entries of a ColorTable; the slots after them mirror the colour space.
   */
  private static final int PALETTE = 22;
  /**
   * All colour buttons share this one value, the index of the chosen entry; it starts at entry 0.
   */
  private ObservableInt integer = new ObservableInt("color", 0);
  private CPanel p;
  /**
   * MAX_VALUE marks an ambiguous value: no button is selected and nothing is passed on.
   */
  private static int CORRUPT_KEY = Integer.MAX_VALUE;

  public IntCT(ColorTable colors)
  {
    p = UI.getPanel();
    // Two rows of PALETTE / 2 = 11 buttons; PALETTE must stay even for both rows to fill.
    p.setLayout(new GridLayout(2, PALETTE / 2));
    for (int i = 0; i < PALETTE; i++)
      p.add(new ColorButton(colors, i, integer));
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
    // While the value is ambiguous this is Integer.MAX_VALUE, no palette index.
    return new Integer(integer.getValue());
  }
}

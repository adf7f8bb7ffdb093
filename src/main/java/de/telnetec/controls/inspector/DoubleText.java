/*
 * Text field control for a double. setValue formats the number into the field, getValue parses
 * what the user typed, and pressing enter notifies the inspector through NumberText.
 */
package de.telnetec.controls.inspector;

import de.telnetec.geometry.PGFormat;
import de.telnetec.toolkit.ObservableDoub;

/**
 * UserInterface representative for double value
 */
public class DoubleText extends NumberText
{
  private ObservableDoub doub = new ObservableDoub("double", 0);
  
  /**
   * add action listener
   */
  public DoubleText()
  {
    tf.addActionListener(this);
  }

  /**
   * tf.setText(val)
   */
  public void setValue(Object val, boolean wasambiguous)
  {
    // An ambiguous value empties the field, so a following getValue returns 0.
    if(wasambiguous)
    {
      tf.setText("");
      return;
    }
    doub.setValue(((Double)val).doubleValue());
    StringBuffer sb = new StringBuffer(40);
    PGFormat.format(sb, doub.getValue(), 0);
    tf.setText(sb.toString());
  }

  /**
   * tf.getText()
   */
  public Object getValue()
  {
    String st = tf.getText();
    // Commas are accepted as decimal separators, so "2,5" is read as 2.5. Text that still fails to
    // parse, including an empty field, yields 0.
    String text = st.replace(',','.');
    double dd = 0;
    try
    {
      dd = new Double(text).doubleValue();
    }
    catch(Exception exc)
    {
    }
    return new Double(dd);
  }
}

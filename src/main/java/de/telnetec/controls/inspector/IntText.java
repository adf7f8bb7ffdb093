/*
 * Text field control for an int, parallel to DoubleText. setValue formats the number into the
 * field, getValue parses the text, and enter presses notify the inspector.
 */
package de.telnetec.controls.inspector;

import de.telnetec.geometry.PGFormat;
import de.telnetec.toolkit.ObservableInt;

/**
 * UserInterface representative for integer value
 */
public class IntText extends NumberText
{
  private ObservableInt integer = new ObservableInt("int",0);
  /**
   * add action listener
   */
  public IntText()
  {
    tf.addActionListener(this);
  }

  /**
   * set value accordingly
   */
  public void setValue(Object val,boolean wasambiguous)
  {
    if(wasambiguous)
    {
      tf.setText("");
      return;
    }
    integer.setValue(((Integer)val).intValue());

    StringBuffer sb = new StringBuffer(40);
    PGFormat.format(sb, integer.getValue(), 0);
    tf.setText(sb.toString());
  }

  /**
   * return current value of text
   */
  public Object getValue()
  {
    String st = tf.getText();
    // After the comma swap, any text that is not a plain integer parses to 0. Examples are "3,5"
    // becoming "3.5", or an empty field.
    String text = st.replace(',','.');
    int ii = 0;
    try
    {
      ii = new Integer(text).intValue();
    }
    catch(Exception exc)
    {
    }
    return new Integer(ii);
  }
}

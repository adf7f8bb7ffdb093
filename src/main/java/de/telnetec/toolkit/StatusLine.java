/*
 * Shows the string value of an ObservableObject on a one-line panel and repaints whenever that
 * object notifies its observers.
 */
package de.telnetec.toolkit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

public class StatusLine extends Component implements Observer
{
  private ObservableObject myObject;
  Dimension d = new Dimension(100, 10);

  public StatusLine(ObservableObject o)
    {
      myObject=o;
      // A null value is replaced with an empty string so the String cast and the width measurement
      // have text to work on.
      if (o.value==null) o.value="";
      o.addObserver(this);
    }

  public void paint(Graphics g)
    {
      Dimension x=getSize();
      int h=x.height;
      int w=x.width;
      g.setFont(UI.dialogfont);
      if (OS.macosx)
	  OS.drawOSXBackground(g,w,h);
      else
      {
	  g.setColor(Color.lightGray);
	  g.fill3DRect(0,0,w,h,true);
	  g.setColor(Color.white);
	  g.draw3DRect(3,3,w-7,h-7,true);
      }
      g.setColor(Color.black);
      // The baseline uses the height last computed by getPreferredSize; before that call d keeps
      // its initial height of 10.
      g.drawString((String)myObject.value,11,d.height-UI.helvD-4);
    }

  /**
   * Paints directly, skipping the default background clear.
   */
  public void update(Graphics g)
    {
      paint(g);
    }

  public Dimension getPreferredSize()
    {
      d.width=UI.helvFM.stringWidth( (String)myObject.value);
      d.height=UI.helvA+UI.helvD+10;
      return d;
    }

    public void update(Observable o,Object arg)
    {
	repaint();
    }
}

/*
 * Static helpers that find the frame enclosing a component or event source, falling back to the
 * shared frame from ResourceImage, and translate coordinates up the component hierarchy.
 */
package de.telnetec.toolkit;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

public class Tools
{
  public static Frame frame(MouseEvent me)
    {
      return frame(me.getComponent());
    }

  public static Frame frame(ActionEvent me)
    {
      // Menu items are not Components, so frame-aware menu items supply their own frame.
      if (me.getSource() instanceof Component)
	return frame((Component)me.getSource());
      else if (me.getSource() instanceof FrameMenuItem)
	return ((FrameMenuItem)me.getSource()).getFrame();
      else
	return ResourceImage.getFrame();
    }

  public static Frame frame(Component me)
    {
      while (me != null &&
	     !(me instanceof Frame))
	me=me.getParent();
      if (me==null) return ResourceImage.getFrame();
      return (Frame)me;
    }

  /**
   * Adds each ancestor's location up to but not including the frame: x=3 in a button at 5 inside a
   * panel at 20 gives 28.
   */
  public static int relX(Component me,int x)
    {
        int diff=x;
      while (me != null &&
	     !(me instanceof Frame))
	{
	    diff+=me.getLocation().x;
	    me=me.getParent();
	}
      return diff;
    }

  public static int relY(Component me,int y)
    {
      int diff=y;
      while (me != null &&
	     !(me instanceof Frame))
	{
	    diff+=me.getLocation().y;
	    me=me.getParent();
	}
      return diff;
    }

    public static String toURL(String dir)
     {
         String result="file://"+dir;

        return result;
     }

}

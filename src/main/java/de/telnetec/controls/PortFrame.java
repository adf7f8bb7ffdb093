/*
 * An AWT frame with no layout manager that stacks its components from the top. Toolbars and other
 * components take their preferred height, and the single ViewPort gets the height that is left.
 * Components are kept in insertion order in a vector, mirrored by two maps, index (component to
 * position) and xedni (position to component), which addComponent and replaceComponent keep in
 * step. Each resize lays everything out again and stores the bounds in the settings under "frame"
 * plus the frame number; moves store them too.
 */
package de.telnetec.controls;

import app.ui.Settings;
import de.telnetec.ports.ViewPort;
import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.CFrame;
import de.telnetec.toolkit.CToolbar;
import de.telnetec.toolkit.OS;
import de.telnetec.toolkit.awtimpl.Toolbar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Category;

public class PortFrame 
  extends Frame 
  implements ComponentListener, CFrame
{
  static Category cat = Category.getInstance("cinderella.PortFrame");

  /**
   * Order here is the top-to-bottom stacking order.
   */
  public Vector components = new Vector(5);

  Hashtable index = new Hashtable();

  Hashtable xedni = new Hashtable();

  ViewPort port;

  public ViewPort getPort() {
    return port;
  }

  public PortFrame(String s) {
    super(s);
    cat.debug("portframe instantiation");
    setLayout(null);
    addComponentListener(this);
  }
    
  /** the same as paint without erase */
  public void update(Graphics g) {
    // The default update clears the background before painting; calling paint directly skips the
    // clear.
    paint(g);
  }

  public void callLayout() {
    cat.debug("call Layout");
	  // componentResized ignores its event, so null is passed.
	  componentResized(null);
  }


  public void addComponent (CComponent c) {
    addComponent((Component)c);
  }

  public void addComponent (Component c) {
    // Only the first ViewPort becomes the port; a later one is logged but still added as an
    // ordinary component.
    if (c instanceof ViewPort) {
      if (port==null) {
        port=(ViewPort)c;
      } else
      cat.debug("ERROR: Adding a second port "+c+" to "+this);
    }

    components.addElement(c);
    Integer i = new Integer(components.size()-1);
    index.put(c,i);
    xedni.put(i,c);
    super.add(c);
  }

  public void replaceComponent(CComponent c, CComponent d) {
    // c must have been added before, or the index lookup yields null and the unboxing throws. The
    // AWT remove and add at the same position rely on the frame's child order matching the vector
    // order.
    int where = ((Integer)index.get(c)).intValue();
    components.removeElementAt(where);
    components.insertElementAt(d,where);
    Integer i = new Integer(where);
    index.remove(c);
    xedni.remove(i);
    index.put(d,i);
    xedni.put(i,d);
    super.remove(where);
    super.add((Component)d,where);
  }

  public void replaceToolbar(CToolbar ctb) {
    Component[] components = getComponents();
    for (int i = 0; i < components.length; i++) {
      Component component = components[i];
      if (component instanceof CToolbar) {
        // Toolbars are matched by ID, and the frame is re-packed with no extra height for the new
        // toolbar.
        if ( ((CToolbar)component).getID().equals(ctb.getID()) ) {
          replaceComponent((CToolbar)component, ctb);
          pack( (de.telnetec.toolkit.awtimpl.Toolbar) ctb, 0);
        }
      }
    }
  }

  /** to re-place all subcomponents and the port in their size */
  public void pack() {
    int width;
    if (port==null) {
      cat.debug("No port in pack of "+this);
      width = 580;
    }
    Insets ins = getInsets();
    // The width comes from the port's preferred width.
    width = port.getPreferredSize().width;
    int height = prefHeight(width);
    Dimension d = getSize();
    setSize(width + ins.left + ins.right,
            height + ins.top + ins.bottom);
    // setSize fires no resize event when the size is unchanged, so the layout is run directly.
    if (d.equals(getSize())) {
      componentResized(null);
    }
  }
  private int frameNumber;

  /**
   * Used as the suffix of the preferences key, so each frame number keeps its own stored bounds.
   */
  public void setFrameNr (int i) {
    frameNumber = i;
  }

  /**
   * Stack all components from the top.
   * The viewPort gets the space left by the others.
   */
  public void componentResized(ComponentEvent e) {
cat.debug("resize "+this);
	  Dimension size = getSize();
    Insets ins = getInsets();
    // Example: a 600x400 frame with insets of 4 left, 4 right, 24 top and 4 bottom gives a 592x372
    // inner area. With 60 pixels of toolbars, the port is set to 592x312.
    int width = size.width - ins.left - ins.right;
    size.height -= ins.top;
    size.height -= ins.bottom;
    int     tbh = prefHeightRest(width); // toolbars
    port.setSize(width,size.height - tbh);

    Point   location = new Point(ins.left, ins.top);
    for (int i=0; i < components.size(); i++) {
      // Components are placed in position order, each directly below the previous one.
      Component c = (Component) xedni.get(new Integer(i));
      c.setLocation(location);
      location.y += c.getSize().height;
      c.invalidate();
    }
    validate();
    saveBoundsToPreferences(Settings.getPreferences(), "frame".concat(new Integer(frameNumber).toString()));
  }

  /** determine the preferred height of all components */
  public int prefHeight(int width) {
    // get preferred sizes for toolbars
    int height = 0;
    for (int i=0; i < components.size(); i++) {
      Component c = (Component)components.elementAt(i);
      if (c instanceof Toolbar) {
        Toolbar tb=((Toolbar)c);
        height += tb.height(width);
        // A collapsed toolbar gets trueheight(width) as its width; the others span the full width.
        tb.setSize(tb.getCollapsed()?tb.trueheight(width):width, tb.height(width));
        tb.invalidate();
      } else {
        Dimension d= c.getPreferredSize();
        height += d.height;
        d.width=width;
        c.setSize(d);
        c.invalidate();
      }
    }
    return height;
  }

  /** determine how much place the toolbars take (extension of viewport) */
  public int prefHeightRest(int width) {
    // get preferred sizes for toolbars
    int height = 0;
    for (int i=0; i < components.size(); i++) {
      Component c = (Component)components.elementAt(i);
      if (c instanceof Toolbar) {
        height += ((Toolbar)c).height(width);
        c.setSize(width, ((Toolbar)c).height(width));
        c.invalidate();
      } else if (!(c instanceof ViewPort)) {
        Dimension d= c.getPreferredSize();
        height += d.height;
        d.width=width;
        c.setSize(d);
        c.invalidate();
      }
    }
    return height;
  }

  public void componentMoved(ComponentEvent e) {
    saveBoundsToPreferences(Settings.getPreferences(), "frame".concat(new Integer(frameNumber).toString()));
  }
  public void componentHidden(ComponentEvent e) {}
  public void componentShown(ComponentEvent e) {}


  public void setBoundsPDA() {
    // Fills the screen width and all but 22 pixels of the screen height, then lays out again.
    setSize(OS.screenSize.width, OS.screenSize.height-22);
    componentResized(null);
  }

  public void getBoundsFromPreferences(Preferences p, String name) {
    // if there is something
    Rectangle r;
    if ( (r = p.getRectangle(name)) != null) {
      // A stored rectangle is clamped to the screen before use; with no stored value, the frame
      // packs to its preferred size.
      fitOnScreen(r);
      setBounds(r);
    } else {
      pack();
    }
  }

  public void saveBoundsToPreferences(Preferences p, String name) {
    p.setUserDefault(name,getBounds());
  }

  /**
  clamp the rectangle so that the frame appears on the screen
  */
  private void fitOnScreen(Rectangle r) {
    // Example: on a 1024x768 screen, r = (1100, 50, 800, 600) keeps its size, and x is moved to
    // 1024-800 = 224.
    if (r.width>OS.screenSize.width) r.width=OS.screenSize.width;
    if (r.height>OS.screenSize.height) r.height=OS.screenSize.height;
    if (r.x>OS.screenSize.width) r.x=OS.screenSize.width-r.width;
    if (r.y>OS.screenSize.height) r.y=OS.screenSize.height-r.height;
  }

  public void pack(Toolbar toolbar, int extra) {
    Insets ins = getInsets();
    // Unlike pack(), this keeps the current frame width and adds extra only to the given toolbar's
    // height.
    int width = getSize().width;
    int height = prefHeight(width, toolbar, extra);

    Dimension d = getSize();

    setSize(width + ins.left + ins.right,
            height + ins.top + ins.bottom);

    if (d.equals(getSize())) {
      componentResized(null);
    }
    cat.debug("Size is now "+getSize());
  }

  /** determine the preferred height of all components, with extra height for the given toolbar */
  private int prefHeight(int width, Toolbar toolbar, int extra) {
    // get preferred sizes for toolbars
    int height = 0;
    for (int i=0; i < components.size(); i++) {
      Component c = (Component)components.elementAt(i);
      if (c instanceof Toolbar) {
        Toolbar tb=((Toolbar)c);
        height += tb.height(width);
        if (tb==toolbar) height+=extra;
        tb.setSize(tb.getCollapsed()?tb.trueheight(width):width, height);
        tb.invalidate();
      } else {
        Dimension d= c.getPreferredSize();
        height += d.height;
        d.width=width;
        c.setSize(d);
        c.invalidate();
      }
    }
    return height;
  }
}

/*
 * Passes AWT mouse and key events from viewports to the kernel's current mode. A press records its
 * start point and picks a mode, the alternate one while Control is held. The pointer is converted
 * into the shared pos vector before each forward, and drags, releases and moves follow the same
 * path. A release with almost no movement also produces a click, and popup triggers open a menu
 * built from the objects under the pointer. One listener is cached per kernel, and mouseDown ties
 * presses to their releases.
 */
package de.telnetec.ports;

import de.telnetec.Cindy;
import de.telnetec.controls.Intl;
import de.telnetec.controls.Preferences;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;
import de.telnetec.toolkit.OS;
import de.telnetec.toolkit.Tools;

import java.awt.PopupMenu;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import org.apache.log4j.Category;

/** This class provides heavily invoked methods. */
public class GenericListener implements CindyMouseListener {
  private static Category cat = Category.getInstance("cinderella.UI");

  /** This is a mapping from Cindy to unique instances for each kernel. */
  private static Hashtable availableListeners = new Hashtable(3);
  private Cindy kernel;
  /**
   * Pointer position in world coordinates, overwritten by toVecGrid before every dispatch; every
   * mode call receives this same object.
   */
  protected Vec pos = new Vec();
  /** The start of a drag. */
  private int startX, startY;

  /** Returns a unique instance for each kernel. */
  static public CindyMouseListener getUniqueInstanceForKernel(Cindy kernel) {
    // The listener is created on the first request only, so the capture preference is read once
    // per kernel and later changes don't replace it.
    if (availableListeners.get(kernel) == null)
      if (Cindy.getPreferences().getBoolean("cinderella.capture"))
        availableListeners.put(kernel, new CapturingGenericListener(kernel));
      else
        availableListeners.put(kernel, new GenericListener(kernel));
    return (GenericListener) availableListeners.get(kernel);
  }

  /** Use getUniqueInstanceForKernel instead. */
  protected GenericListener(Cindy kernel) {
    this.kernel = kernel;
  }

  /**
   * AWT clicks are ignored; mouseReleased derives clicks itself.
   */
  public void mouseClicked(MouseEvent e) {
  }
  /**
   * Set by an accepted button-1 press and cleared on release; it blocks a second press and ignores
   * drags that have no press.
   */
  private boolean mouseDown = false;
  /**
   * Keeps the mode chosen at press time for the release and drags of the same gesture.
   */
  private boolean controlDown = false;

  /** Starts a drag in a viewport. */
  public void mousePressed(MouseEvent e) {
    cat.debug("MP");
    // register start of drag in any viewport
    startX = e.getX();
    startY = e.getY();
    performsPortAction = false;
    controlDown = e.isControlDown();

    Mode mode = (Mode) (controlDown ? kernel.altmode.value : kernel.mode.value);
    if (e.isPopupTrigger() && mode.popupEnabled()) {
      showContextMenu(e);
      return;
    }
    // Except on PDA systems, only presses with button 1 start a drag.
    if (!OS.pda)
      if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0)
        return;
    if (mouseDown)
      return;
    // Presses above the port's top edge are ignored.
    if (e.getY() < 0)
      return;
    mouseDown = true;

    ViewPort port = (ViewPort) e.getSource();
    port.toVecGrid(e.getPoint(), pos);
    // The position is converted before the polar check, so when a mode refuses polar ports the
    // event is dropped but mouseDown stays set.
    if ((port.polar) && !(mode.allowsPolar)) {
      return;
    }
    sendMousePressed(mode, e, port);
  }

  private boolean performsPortAction = false;

  /** Stop a drag in a viewport. */
  public void mouseReleased(MouseEvent e) {
    if (performsPortAction) {
      mouseDown = false;
      return;
    }
    // Offset from the press, used below to tell a click from a drag.
    int diffX = startX - e.getX();
    int diffY = startY - e.getY();
    Mode mode = (Mode) (controlDown ? kernel.altmode.value : kernel.mode.value);

    if (e.isPopupTrigger() && mode.popupEnabled()) {
      showContextMenu(e);
      return;
    }
    ViewPort port;

    if (OS.pda || (e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
      // Stop operations
      if (!mouseDown)
        return;
      mouseDown = false;

      port = (ViewPort) e.getSource();
      port.toVecGrid(e.getPoint(), pos);
      if (!(port.polar) || mode.allowsPolar)
        sendMouseReleased(mode, e, port);
    }
    // also send Click Event?
    if (diffX * diffX + diffY * diffY < 10) { // hack to guess it was a click...
      port = (ViewPort) e.getSource();
      port.toVecGrid(e.getPoint(), pos);
      if (performsPortAction)
        return;
      if ((port.polar) && !(mode.allowsPolar))
        return;
      sendMouseClicked(mode, e, port);
    }
  }

  /** Nothing is done at the moment of entering a viewport. */
  public void mouseEntered(MouseEvent e) {
  }

  /** Nothing is done at the moment of exiting a viewport. */
  public void mouseExited(MouseEvent e) {
  }

  /** something may be done while we are dragging... */
  public void mouseDragged(MouseEvent e) {
    if (performsPortAction)
      return;
    if (!mouseDown)
      return;
    ViewPort port = (ViewPort) e.getSource();
    port.toVecGrid(e.getPoint(), pos);
    Mode mode = (Mode) (controlDown ? kernel.altmode.value : kernel.mode.value);
    if ((port.polar) && !(mode.allowsPolar))
      return;
    sendMouseDragged(mode, e, port);

  }

  public void mouseMoved(MouseEvent e) {
    if (performsPortAction)
      return;
    ViewPort port = (ViewPort) e.getSource();
    port.toVecGrid(e.getPoint(), pos);
    // Moves read Control from this event, since no press has fixed the mode.
    Mode mode = (Mode) (e.isControlDown() ? kernel.altmode.value : kernel.mode.value);
    
    if ((port.polar) && !(mode.allowsPolar))
      return;
    sendMouseMoved(mode, e, port);
  }

  /**
   * Gathers the elements near the pointer into the kernel's hotlist. Several elements give a
   * chooser that nests each element's own menu, skipping null ones. One element gives its menu,
   * headed by its name and a separator if the preference asks for it. No element gives the port's
   * menu. Applets get no menu.
   */
  private void showContextMenu(MouseEvent e) {
    if (Preferences.isApplet())
      return;
    ViewPort port = (ViewPort) e.getSource();
    int x = e.getX(), y = e.getY();
    kernel.hotlist.clear();
    kernel.hotlist.updateMore(port, x, y);
    PopupMenu p = null;
    int n = kernel.hotlist.viewportelements.size();
    if (n > 1) {
      p = new PopupMenu(Intl.getMenuname("whichObject"));
      for (int i = 0; i < n; i++) {
        ViewPortElement vpe = (ViewPortElement) kernel.hotlist.viewportelements.elementAt(i);
        PopupMenu q = vpe.getPopupMenu();
        if (q != null)
          p.add(q);
      }
    } else if (n == 1) {
      ViewPortElement vpe = (ViewPortElement) kernel.hotlist.viewportelements.elementAt(0);
      p = vpe.getPopupMenu();
      if (Cindy.getPreferences().getBoolean("cinderella.showtitleonpopup")) {
        p.insert(p.getName(), 0);
        p.insertSeparator(1);
      }
    } else {
      p = port.getPopupMenu();
    }
    if (p != null) {
      // The menu is attached to the port's frame and shown at the pointer translated into frame
      // coordinates.
      Tools.frame(port).add(p);
      p.show(Tools.frame(port), Tools.relX(port, x), Tools.relY(port, y));
    }
  }

  public void keyTyped(KeyEvent e) {
    if (cat.isDebugEnabled())
      cat.debug(e);
    if (e.getKeyChar() == ' ') { // [space] resets the default modes
      String menuconfig = Cindy.getPreferences().getString("cinderella.menuname");
      // Restores the default modes for the menu configuration named in the preferences.
      this.kernel.setDefaultModes(menuconfig);
    }
  }

  public void keyPressed(KeyEvent e) {
    if (cat.isDebugEnabled())
      cat.debug(e);
  }

  /** Cancel a drag. */
  public void keyReleased(KeyEvent e) {
    // Escape deselects and then reselects the main mode; the alternate mode is left alone.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      ((Mode) kernel.mode.value).deselect();
      ((Mode) kernel.mode.value).select();
    }
  }

  /**
   * Each send hook hands the shared pos to the mode, so subclasses can override one hook to change
   * how that event is passed on.
   */
  protected void sendMousePressed(Mode mode, MouseEvent e, ViewPort port) {
    mode.mousePressed(e, pos, port);
  }

  protected void sendMouseReleased(Mode mode, MouseEvent e, ViewPort port) {
    mode.mouseReleased(e, pos, port);
  }

  protected void sendMouseClicked(Mode mode, MouseEvent e, ViewPort port) {
    mode.mouseClicked(e, pos, port);
  }

  protected void sendMouseDragged(Mode mode, MouseEvent e, ViewPort port) {
    mode.mouseDragged(e, pos, port);
  }

  protected void sendMouseMoved(Mode mode, MouseEvent e, ViewPort port) {
    mode.mouseMoved(e, pos, port);
  }
}

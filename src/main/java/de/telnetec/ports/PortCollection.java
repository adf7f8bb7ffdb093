package de.telnetec.ports;

import app.ui.AnchorProvider;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.math.Vec;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A collection that contains all registered ports.
 */
public class PortCollection implements Printable {
  
  /**
   * Holds ViewPorts. setCursorForClass also casts the entries to Component.
   */
  Vector ports = new Vector();
  private ArrayList listeners = new ArrayList(10);
  /**
   * This is 1/2.54 and is passed to every printPage call.
   */
  double unitScale = 0.39370078740157477;

  /**
   * Returns the number of ports.
   */
  public int portCount() {
    return ports.size();
  }
  
  /**
   * Returns the given port.
   */
  public ViewPort getPort(int pos) {
    return (ViewPort)ports.elementAt(pos);
  }
  
  /**
   * Add a new port to the collection. This must be 
   * called once for each new ViewPort.
   */
  public void addPort(ViewPort port) {
    // A new port receives every overlay registered before it. addListener covers ports added
    // later.
    ports.addElement(port);
    for (int i = 0; i < listeners.size(); i++) {
      port.addOverlay((AnchorProvider)listeners.get(i));
    }
  }
  
  /**
   * Removes a port from the collection. This must be 
   * called once for each removed ViewPort.
   */
  public void removePort(ViewPort port) {
    // The port is dropped from the list first, then cleaned up, then its overlays are detached.
    ports.removeElement(port);
    port.cleanUp();
    for (int i = 0; i < listeners.size(); i++) {
      port.removeOverlay((AnchorProvider)listeners.get(i));
    }
  }

  /**
   * Apply the cursor type 'type' to all port views of the class 'clz'.
   */
  public void setCursorForClass(int type, Class clz) {
    for (int i = 0; i < ports.size(); i++) {
      Component comp = (Component) ports.elementAt(i);
      // A null class matches every port.
      if (clz == null || clz.isInstance(comp)) {
        comp.setCursor(Cursor.getPredefinedCursor(type));
      }
    }
  }

  /**
   * Change the cursor for all ports.
   */
  private void applyCursor(Cursor cursor) {
    for (int i = 0; i < ports.size(); i++) {
      ViewPort port = getPort(i);
      Frame frame = port.getFrame();
      if (frame != null) {
        frame.setCursor(cursor);
        // sync flushes the toolkit so the cursor change shows at once.
        frame.getToolkit().sync();
      }
    }
  }
  
  /**
   * Reset the cursors of all ports to DEFAULT_CURSOR.
   */
  public void resetCursor() {
    applyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Informs all registered ports that an element changed.
   */
  public void notifyChanged(PGElement elm, Dispatcher handler) {
    for (int i = 0; i < ports.size(); i++) {
      ViewPort port = getPort(i);
      port.addElementView(elm);
      port.addPortButton(elm, handler);
    }
  }
  
  /**
   * Deletes the cached element information.
   */
  public void refreshElement(PGElement elm) {
    for (int i = 0; i < ports.size(); i++) 
      getPort(i).removeElementView(elm);  
  }
  
  /**
   * Runs the runner in the event thread
   */
  public void runInEventThread() 
  {
    try {
      // This blocks until the runnable finishes. Swing throws an Error if it is called on the
      // event thread. Other failures are only printed.
      SwingUtilities.invokeAndWait(new UpdateRunnable(this));
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }
  
  /** 
   * Reloads the element internals from the model.
   */
  public void reloadAll() {
    for (int i = 0; i < ports.size(); i++) 
      getPort(i).refreshElements();
  }
  
  /** 
   * Marks the cache for a refresh thereby causing a redraw.
   */
  public void refreshAll() {
    for (int i = 0; i < ports.size(); i++) 
      getPort(i).clearDrawCache();
  }
  
  /** 
   * Marks all ports for preparation.
   */
  public void prepareAll() {
    for (int i = 0; i < ports.size(); i++) 
      getPort(i).invalidateCache();
  }
  
  /** 
   * Detach port registration for the given element.
   */
  public void detachElement(PGElement elm) {
    for (int i = 0; i < ports.size(); i++) 
      getPort(i).removeElement(elm);
    // Cleared even when there are no ports.
    elm.attached=false;
  }
  
  /** 
   * Flush all draw caches.
   */
  public void flushAll() {
    for (int i = 0; i < ports.size(); i++) 
      getPort(i).drawCache.rebuildPending();   
  }
  
  /** 
   * Clear the ports and activate redraw.
   */
  public void updateAll() {
    for (int i = 0; i < ports.size(); i++) 
      getPort(i).clearAll();
  }

  /**
   * Notification to update frames of EuclideanPorts.
   */
  public void updateEuclidean() {
    for (int i=0; i < ports.size(); i++) {
      ViewPort port = getPort(i);
      if (port instanceof EuclideanPort) {
        EuclideanPort eup = (EuclideanPort) port;
        eup.updateFrame();
      }
    }
  }

  /**
   * Delegates to the corresponding methods of the ports. Clears all memories; the overlays still
   * registered (the animation controls) are added again.
   */
  public void updateView(Dispatcher h) {
    for (int i = 0; i < ports.size(); i++) {
      getPort(i).clearOverlays();
      getPort(i).initWith(h);
      for (int j = 0; j < listeners.size(); j++) {
        getPort(i).addOverlay((AnchorProvider)listeners.get(j));
      }
    }
  }
  
  /**
   * Sets the new title for all ports in the collection.
   */
  public void setTitle(String fname) {
    for (int i = 0; i < ports.size(); i++) {
      ViewPort port = (ViewPort) ports.elementAt(i);
      Frame frame = port.getFrame();
      if (frame != null)
        frame.setTitle(port.buildTitle(fname));
    }
  }

  /**
   * Registers an overlay listener with all ports.   
   */
  public void addListener(AnchorProvider listener) {
    int i;
    // A listener already registered is ignored, so each port gets it once.
    if (listeners.contains(listener))
      return;
    listeners.add(listener);
    for (i = 0; i < ports.size(); i++) {
      getPort(i).addOverlay(listener);
    }
  }

  /**
   * Removes an overlay listener from all ports.   
   */
  public void removeListener(AnchorProvider listener) {
    int i;
    // There is no presence check; removeOverlay is called on every port regardless.
    listeners.remove(listener);
    for (i = 0; i < ports.size(); i++) {
      getPort(i).removeOverlay(listener);
    }
  }

  /**
   * Hooks into the printing system of Java controlling the
   * ViewPort printing methods.
   */
  public int print(Graphics g, PageFormat pf, int i) {
    // One page per port: page i prints port i. Any index past the last port ends the job.
    if (i >= ports.size())
      return NO_SUCH_PAGE;
    ViewPort vp = (ViewPort) ports.get(i);
    vp.printPage(g, pf, unitScale);
    return PAGE_EXISTS;
  }

  /**
   * Set between suspend and resume: the views do not paint (they try again later), so they show
   * nothing half built while the scripts are compiled again.
   */
  public boolean suspended;

  public void suspend() {
    suspended = true;
  }

  /**
   * Lets the views paint again and rebuilds their drawing.
   */
  public void resume() {
    suspended = false;
    refreshAll();
  }

  /**
   * Removes all ports and clears the viewlist.
   */
  public void removeAll() {
    // iterate over a copy, removePort changes the list
    Vector ports2 = (Vector) ports.clone();
    for (int i = 0; i < ports2.size(); i++)
      removePort((ViewPort) ports2.elementAt(i));
  }

  public FormulaList createFormula() {
    FormulaList fm = new FormulaList();
    // Four empty vectors are seeded before the ports add to the list in registration order.
    fm.add(new Vec());
    fm.add(new Vec());
    fm.add(new Vec());
    fm.add(new Vec());
    // This iterator is fail-fast; adding or removing ports during the loop throws.
    for (Iterator it = ports.iterator(); it.hasNext();) {
      ViewPort port = (ViewPort) it.next();
      port.applyFormula(fm);
    }
    return fm.build();
  }

  /**
   * Return the maximum display scale. 
   */
  public double getMaxValue() {
    // Returns 0.0 when there are no ports or every scale is 0 or less.
    double max = 0.0;
    for (Iterator it = ports.iterator(); it.hasNext();) {
      ViewPort pv = (ViewPort) it.next();
      double z = pv.getScale();
      if (z > max)
        max = z;
    }
    return max;
  }

  /**
   * Notify all ports that the element z-Order changed to 'zOrder'
   */
  public void notifyIndexed(PGElement elm, int zOrder) {
    for (Iterator it = ports.iterator(); it.hasNext();) {
      ViewPort port = (ViewPort) it.next();
      port.updateElementLayer(elm, zOrder);
    }
  }

}

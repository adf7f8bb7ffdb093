package de.telnetec.api;

import app.ui.DialogLayout;
import app.ui.Logger;
import app.ui.ScriptWriter;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A ConstructionHandle gives a handle to exactly one cinderella construction, that has been opened
 * with <code>ConstructionHandle.open(ebenID);</code> Loading / Saving constructions is done with
 * PrintWriters and Readers.
 */
public class ConstructionHandle {
  
  static final Logger log = Logger.getLogger("de.telnetec.api.Main");
  
  Dispatcher kernel;
  
  private Construction view;
  
  Hashtable elementNames = new Hashtable();
  
  /**
   * Returns null when no Dispatcher is registered under ebenID. Each call builds a new handle, so
   * two handles to one construction do not share elementNames.
   */
  static public ConstructionHandle open(String ebenID) {
    Dispatcher kern = (Dispatcher) Dispatcher.instances.get(ebenID);
    if (kern == null) return null;
    return new ConstructionHandle(kern, kern.geometryManager);
  }
  
  private ConstructionHandle(Dispatcher kern, Construction view) {
    this.kernel = kern;
    this.view = view;
  }
  
  /**
   * Moves the point called name to the new position p, which is given as a homogeneous vector (3
   * components, z=1 usually).
   * 
   * @param name - name of the point as visible in the ui
   * @param p - new position
   */
  public void moveElement(String name, Vec p) {
    view.moveElement(name, p);
    // The refresh is needed for the moved point to show; moveElement on the view alone does not
    // request a repaint here.
    Dispatcher.refresher.refresh(kernel);
  }
  
  /**
   * Get the element with the name 'name'
   */
  public PGElement getElement(String name) {
    return view.getElement(name);
  }
  
  /**
   * Select the element with the name 'name' (shows handles in the ui)
   */
  public void select(String name) {
    kernel.showStatus(name);
    // Without such an element only the status text shows the name and no handles appear.
    PGElement el = view.getElement(name);
    if (el != null) {
      view.selectOnly(el);
    }
  }
  
  /**
   * Cause a repaint of the construction
   */
  public void repaint() {
    Dispatcher.refresher.refresh(kernel);
  }
  
  /**
   * Rebuilds elementNames from the labels of v, each name mapped to itself and used as a set. It
   * is cleared first so names from an earlier construction do not linger.
   */
  void collectNames(Construction v) {
    elementNames.clear();
    Enumeration en = v.copyLabels().keys();
    while (en.hasMoreElements()) {
      String n = (String) en.nextElement();
      elementNames.put(n, n);
    }
  }
  
  public void load(Reader r) {
    // Hands a ConstructionLoader to DialogLayout.invoke instead of parsing here; loadConstruction
    // goes through the refresher instead.
    DialogLayout.invoke(new ConstructionLoader(this, r));
  }
  
  public Dispatcher getKernel() {
    return kernel;
  }
  
  /**
   * load a construction from a reader
   */
  public void loadConstruction(Reader r) {
    ConstructionLoader2 cl2 = new ConstructionLoader2(this, r);
    // The loader is passed to the refresher before the kernel, so the repaint request follows the
    // parse request.
    Dispatcher.refresher.post(cl2);
    Dispatcher.refresher.refresh(kernel);
  }
  
  /**
   * Writes the construction to the given writer.
   */
  public void export(PrintWriter out) {
    kernel.geometryManager.export(out, false, new ScriptWriter(out));
  }
  
  public static String getVersion() {
    // A fresh Dispatcher is built only to read its kernelId.
    Dispatcher k = new Dispatcher();
    return k.kernelId;
  }
  
  public static boolean exists(String ebenID) {
    // Same lookup as open, without building a handle.
    return Dispatcher.instances.get(ebenID) != null;
  }
}

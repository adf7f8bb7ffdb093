/*
 * Keeps an ordered list of ChangeListener2 objects and notifies them in registration order.
 * fireChanged calls onChange on each listener, while fireAttributeChanged passes the modified key
 * to onChangeEvent.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * the on-change listener service
 *
 */

public class ElementListeners {

  public void addChangeListener(de.telnetec.geometry.ChangeListener2 l) {
    // Duplicates are allowed, and a listener added twice is notified twice.
    listeners.add(l);
  }

  public void removeChangeListener(de.telnetec.geometry.ChangeListener2 l) {
    // Only the first matching occurrence is removed.
    listeners.remove(l);
  }

  /** the same as addChangeListener */
  public void add(de.telnetec.geometry.ChangeListener2 l) {
    addChangeListener(l);
  }

  /** the same as removeChangeListener */
  public void remove(de.telnetec.geometry.ChangeListener2 l) {
    removeChangeListener(l);
  }

  public void fireChanged() {
    // A listener that adds or removes listeners during notification makes this iterator throw
    // ConcurrentModificationException.
    for (Iterator i = listeners.iterator(); i.hasNext();) {
      de.telnetec.geometry.ChangeListener2 l = (de.telnetec.geometry.ChangeListener2) i.next();
      l.onChange();
    }
  }

  /**
   * notify when an attribute was modified
   */

  public void fireAttributeChanged(CommandKey key) {
    for (Iterator i = listeners.iterator(); i.hasNext();) {
      de.telnetec.geometry.ChangeListener2 l = (de.telnetec.geometry.ChangeListener2) i.next();
      l.onChangeEvent(key);
    }
  }

  private ArrayList listeners = new ArrayList(5);
}

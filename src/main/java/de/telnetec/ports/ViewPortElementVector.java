/*
 * Keeps a growable, identity-unique array of ViewPortElement objects for one ViewPort and forwards
 * bulk work to each of them in insertion order. The recalculation, trace and drawing passes walk
 * slots 0 to elementCount-1, and the drawing passes skip elements whose valid flag is false. The
 * hit-test methods return the first element that passes a filter at a point; findMovable scans
 * from the end and the others from the start. Removal disposes the element and shifts the tail
 * left, so the used slots always stay contiguous.
 */
package de.telnetec.ports;

import de.telnetec.algorithms.Algorithm;
import de.telnetec.geometry.PGElement;

import java.awt.Graphics;

final class ViewPortElementVector {
  /**
   * Only slots below elementCount hold elements; vacated slots are set to null.
   */
  protected ViewPortElement elementData[];
  protected int elementCount = 0;
  /**
   * Read only by findDockable, which accepts non-real ideas when this viewport's complex flag is
   * set.
   */
  private ViewPort mVP;

  public ViewPortElementVector(ViewPort myViewPort) {
    mVP = myViewPort;
    elementData = new ViewPortElement[50];
  }

  public void recalc() {
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement e = elementData[i];
      PGElement idea = e.idea;
      // Because && binds tighter than ||, this reads as (serial changed and idea valid) or
      // clipping equals 2 or (special present and rendering on).
      if (idea.algorithm.getSerialNumber() != e.serialNumber
              && idea.valid
              || (idea.appearance.clipping == 2)
              || (idea.special != null && idea.appearance.rendering)) {
        e.recalc();
      }
      // The serial is stored even when no recalculation ran, so a change seen while the idea was
      // invalid is not caught later unless the serial moves again.
      e.serialNumber = idea.algorithm.getSerialNumber();
    }
  }

  public void forceRecalc() {
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement el = elementData[i];
      // Recalculates every element without checking serials or flags, then stores the current
      // serial the same way recalc does.
      el.recalc();
      el.serialNumber = el.idea.algorithm.getSerialNumber();
    }
  }

  public void generateTraces() {
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement el = elementData[i];
      el.generateTrace();
    }
  }

  public void draft(Graphics g) {
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement el = elementData[i];
      if (el.valid) {
        el.draft(g);
      }
    }
  }

  public void drawLabel(Graphics g) {
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement el = elementData[i];
      // A label is drawn only for an element that is visible and valid and whose appearance is
      // marked labeled.
      if (el.isVisible() && el.valid) {
        if (el.idea.appearance.labeled) {
          el.drawLabel(g);
        }
      }
    }
  }

  public void draw(Graphics g) {
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement el = elementData[i];
      if (el.valid) {
        el.draw(g);
      }
    }
  }

  public void draftBack(Graphics g) {
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement el = elementData[i];
      if (el.valid) {
        el.draftBack(g);
      }
    }
  }

  public void drawBack(Graphics g) {
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement el = elementData[i];
      if (el.valid) {
        el.drawBack(g);
      }
    }
  }

  public void resize(int w, int h) {
    for (int i = 0; i < elementCount; i++) {
      elementData[i].portSizeHasChanged();
    }
  }

  public int size() {
    return elementCount;
  }

  /**
   * Grows to minCapacity plus 50, e.g. 50 slots with minCapacity 51 become 101; only the used
   * slots are copied.
   */
  public void ensureCapacity(int minCapacity) {
    int oldCapacity = elementData.length;
    if (minCapacity > oldCapacity) {
      ViewPortElement oldData[] = elementData;
      int newCapacity = (minCapacity + 50);
      elementData = new ViewPortElement[newCapacity];
      System.arraycopy(oldData, 0, elementData, 0, elementCount);
    }
  }

  /**
   * Returns the index of the first occurrence of the argument in this vector;
   * if this object is not contained in the vector, -1 is returned.
   */
  public int indexOf(ViewPortElement elem) {
    // Compares by identity (==), not equals.
    for (int i = 0; i < elementCount; i++)
      if (elem == elementData[i])
        return i;
    return -1;
  }

  public ViewPortElement elementAt(int index) {
    // Indexes expected below elementCount; an unused slot yields null and an index past the array
    // throws ArrayIndexOutOfBoundsException.
    return elementData[index];
  }

  public void removeElementAt(int index) {
    // j counts the elements after index, e.g. count 5 and index 1 give j = 3, moving slots 2..4
    // down to 1..3.
    int j = elementCount - index - 1;
    elementData[index].dispose();
    if (j > 0) {
      System.arraycopy(elementData, index + 1, elementData, index, j);
    }
    elementCount--;
    elementData[elementCount] = null; /* to let gc do its work */
  }

  public void add(ViewPortElement obj) {
    // A duplicate add is ignored, so adding the same element twice keeps one entry.
    if (indexOf(obj) == -1) {
      ensureCapacity(elementCount + 1);
      elementData[elementCount++] = obj;
    }
  }

  public boolean delete(ViewPortElement obj) {
    int i = indexOf(obj);

    if (i >= 0) {
      removeElementAt(i);
      return true;
    }
    return false;
  }

  public void delete(PGElement pg) {
    for (int i = 0; i < elementCount; i++) {
      // Removes every element showing pg; i-- re-checks the slot that now holds the shifted
      // successor.
      if (elementData[i].idea == pg) {
        removeElementAt(i);
        i--;
      }
    }
  }

  /**
   * Hides, disposes and removes all elements.
   */

  public void clear() {
    for (int i = 0; i < elementCount; i++) {
      elementData[i].idea.show = false;
      elementData[i].dispose();
      elementData[i] = null; // let the gc collect
    }
    elementCount = 0;
  }

  public boolean addHot(Hotlist hl) {
    boolean added = false;
    int x = hl.x;
    int y = hl.y;
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement pe = elementData[i];
      // Skips invalid and temporary elements, then inserts the idea of each hot one into the
      // hotlist at its stored x, y.
      if (pe.valid && !pe.idea.temporaryElement) {
        if (pe.isHot(x, y)) {
          added = true;
          hl.insert(pe.idea);
        }
      }
    }
    return added;
  }

  public boolean addHotAll(Hotlist hl) {
    boolean added = false;
    int x = hl.x;
    int y = hl.y;
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement pe = elementData[i];
      if (pe.valid && !pe.idea.temporaryElement) {
        if (pe.isHotAll(x, y)) {
          added = true;
          hl.insert(pe.idea);
          // Unlike addHot, both the idea and the element itself go into the hotlist.
          hl.insert(pe);
        }
      }
    }
    return added;
  }

  //----------------------------------------- ViewPortElement in ViewPort finden

  public ViewPortElement findMovable(int x, int y) {
    // Scans backwards so the most recently added movable element under the point wins.
    for (int i = elementCount - 1; i > -1; i--) {
      ViewPortElement pe = elementData[i];
      if (pe.idea.isMovable()
              && pe.valid
              && !pe.idea.temporaryElement) {
        if (pe.isHot(x, y)) {
          return pe;
        }
      }
    }
    return null;
  }

  public ViewPortElement findLabel(int x, int y) {
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement pe = elementData[i];
      if (pe.valid && pe.idea.appearance.labeled) {
        if (pe.isLabelHot(x, y))
          return pe;
      }
    }
    return null;
  }


  public ViewPortElement findDockable(int x, int y, PGElement pg) {
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement pe = elementData[i];
      // Tests the idea's valid flag rather than the element's, and tells isAt whether this element
      // shows pg itself.
      if (pe.idea.canDock()
              && pe.idea.valid
              && (pe.idea.real || mVP.complex)) {
        if (pe.isAt(x, y, pg == pe.idea)) {
          return pe;
        }
      }
    }
    return null;
  }

  public Algorithm getAlgorithmAtPoint(Class c, int x, int y) {
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement pe = elementData[i];
      // Does not check either valid flag; the first element whose idea's algorithm is an instance
      // of c and lies at the point wins.
      if (c.isInstance(pe.idea.algorithm)
              && pe.isAt(x, y, false)) {
        return pe.idea.algorithm;
      }
    }
    return null;
  }

  public ViewPortElement getElementAtPoint(Class c, int x, int y, boolean fixedisok) {
    for (int i = 0; i < elementCount; i++) {
      ViewPortElement pe = elementData[i];
      if (pe.isAt(x, y, false) && c.isInstance(pe.idea)) {
        // A non-movable match is returned only when fixedisok is true; otherwise the scan
        // continues.
        if (fixedisok || pe.idea.isMovable())
          return pe;
      }
    }
    return null;
  }

  /**
   * Returns a string representation of this vector containing
   * the String representation of each element.
   */
  public String toString() {
    // For an empty vector max is -1, the loop never runs and the result is "[]".
    int max = size() - 1;
    StringBuffer buf = new StringBuffer();

    buf.append("[");
    for (int i = 0; i <= max; i++) {
      String s = elementData[i].toString();
      buf.append(s);
      if (i < max) {
        buf.append(", ");
      }
    }
    buf.append("]");
    return buf.toString();
  }
}

package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.ui.ObjectSet;
import de.telnetec.math.IntValue;

/**
 * This class is used to read and write state objects.
 */

public class StateStream extends ListContainer {
  /**
   * Used by writeState and readState; values are read back in the order they were written.
   */
  public StateStream() {
    super( 7);
  }

  // An algorithm that joins the construction writes the state of its outputs here and reads it
  // back when it leaves: writing registers the value, so the stamps save and restore it (a proof's
  // random moves, a move's start state), reading takes it out of the register again.

  public void write(Vec v) {
    add(v);
  }

  public void read(Vec v) {
    remove(v);
  }

  public void writeVec(Vec v) {
    write(v);
  }

  public void readVec(Vec v) {
    read(v);
  }

  public void write(Complex c) {
    addComplex(c);
  }

  public void read(Complex c) {
    removeComplex(c);
  }

  public void writeConic(Matrix m) {
    write(m);
  }

  public void readConic(Matrix m) {
    read(m);
  }

  public void write(Matrix m) {
    if (!others.contains(m)) {
      others.addElement(m);
    }
  }

  public void read(Matrix m) {
    others.removeElement(m);
  }

  // ---- stamps: the registered vectors and parameters saved in numbered slots

  private final Hashtable[] slots = new Hashtable[7];

  /** stores copies of the registered vectors and parameters in slot i */
  public void save(int i) {
    Hashtable h = new Hashtable();
    Vector v = getList(0);
    for (int k = 0; k < v.size(); k++) {
      h.put(v.elementAt(k), new Vec((Vec) v.elementAt(k)));
    }
    for (int k = 0; k < complexes.size(); k++) {
      h.put(complexes.elementAt(k), new Complex().assign((Complex) complexes.elementAt(k)));
    }
    for (int k = 0; k < others.size(); k++) {
      Object o = others.elementAt(k);
      h.put(o, o instanceof IntValue ? (Object) new IntValue(((IntValue) o).value)
          : o instanceof Matrix ? ((Matrix) o).copy() : ((ObjectSet) o).copy());
    }
    slots[i] = h;
  }

  /** sets the registered vectors and parameters saved in slot i back; unsaved ones stay */
  public void restore(int i) {
    if (slots[i] == null)
      return;
    for (Enumeration e = slots[i].keys(); e.hasMoreElements();) {
      Object o = e.nextElement();
      if (o instanceof Vec)
        ((Vec) o).copyFrom((Vec) slots[i].get(o));
      else if (o instanceof Complex)
        ((Complex) o).assign((Complex) slots[i].get(o));
      else if (o instanceof IntValue)
        ((IntValue) o).value = ((IntValue) slots[i].get(o)).value;
      else if (o instanceof Matrix)
        ((Matrix) o).set((Matrix) slots[i].get(o));
      else
        ((ObjectSet) o).remove(slots[i].get(o));
    }
  }

  /** copies slot a to slot b */
  public void copy(int a, int b) {
    if (slots[a] == null) {
      slots[b] = null;
      return;
    }
    Hashtable h = new Hashtable();
    for (Enumeration e = slots[a].keys(); e.hasMoreElements();) {
      Object o = e.nextElement();
      Object c = slots[a].get(o);
      h.put(o, c instanceof Vec ? (Object) new Vec((Vec) c)
          : c instanceof Complex ? (Object) new Complex().assign((Complex) c)
          : c instanceof IntValue ? (Object) new IntValue(((IntValue) c).value)
          : c instanceof Matrix ? ((Matrix) c).copy() : ((ObjectSet) c).copy());
    }
    slots[b] = h;
  }

  /** the same as save(i), as the tracers name it: the current state becomes slot i */
  public void setMode(int i) {
    save(i);
  }

  /** the current state becomes slot i (the state a move starts from, slot 0) */
  public void setIndex(int i) {
    save(i);
  }

  /** the same as copy(a, b), as the tracers name it */
  public void setRange(int a, int b) {
    copy(a, b);
  }

  /** registers an object whose state is saved with the slots (an ObjectSet) */
  public void register(ObjectSet o) {
    if (!others.contains(o)) {
      others.addElement(o);
    }
  }

  public void unregister(ObjectSet o) {
    others.removeElement(o);
  }

  /** the current state becomes slot i (after a move, slot 0) */
  public void update(int i) {
    save(i);
  }
}

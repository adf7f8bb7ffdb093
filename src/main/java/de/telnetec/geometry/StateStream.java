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

  /** the written values, as copies */
  private final Vector values = new Vector();
  /** the index of the next value read */
  private int readPosition;

  public void write(Vec v) {
    values.addElement(new Vec(v));
  }

  public void read(Vec v) {
    v.copyFrom((Vec) values.elementAt(readPosition++));
  }

  public void writeVec(Vec v) {
    write(v);
  }

  public void readVec(Vec v) {
    read(v);
  }

  public void write(Complex c) {
    values.addElement(new Complex().assign(c));
  }

  public void read(Complex c) {
    c.assign((Complex) values.elementAt(readPosition++));
  }

  public void writeConic(Matrix m) {
    write(m);
  }

  public void readConic(Matrix m) {
    read(m);
  }

  public void write(Matrix m) {
    double[] d = { m.re00, m.im00, m.re01, m.im01, m.re02, m.im02,
                   m.re10, m.im10, m.re11, m.im11, m.re12, m.im12,
                   m.re20, m.im20, m.re21, m.im21, m.re22, m.im22 };
    values.addElement(d);
  }

  public void read(Matrix m) {
    double[] d = (double[]) values.elementAt(readPosition++);
    m.re00 = d[0]; m.im00 = d[1]; m.re01 = d[2]; m.im01 = d[3]; m.re02 = d[4]; m.im02 = d[5];
    m.re10 = d[6]; m.im10 = d[7]; m.re11 = d[8]; m.im11 = d[9]; m.re12 = d[10]; m.im12 = d[11];
    m.re20 = d[12]; m.im20 = d[13]; m.re21 = d[14]; m.im21 = d[15]; m.re22 = d[16]; m.im22 = d[17];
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
      h.put(o, o instanceof IntValue ? (Object) new IntValue(((IntValue) o).value) : ((ObjectSet) o).copy());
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
          : c instanceof IntValue ? (Object) new IntValue(((IntValue) c).value) : ((ObjectSet) c).copy());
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

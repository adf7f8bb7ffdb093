package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

/**
 * A fixed number of lists of vectors that the algorithms of a construction register
 * (list 0 holds the registered points), bound to the construction's move context.
 */
public abstract class ListContainer {
  private final Vector[] lists;
  protected MoveContext context;

  protected ListContainer(int count) {
    // Every list exists from the start, so getList never returns null for an index below count;
    // other indices throw.
    lists = new Vector[count];
    for (int i = 0; i < count; i++) {
      lists[i] = new Vector();
    }
  }

  public void setContext(MoveContext context) {
    // The context stays null until setContext is called.
    this.context = context;
  }

  public Vector getList(int i) {
    return lists[i];
  }

  public void clearList(int i) {
    lists[i].removeAllElements();
  }

  /** registers a point vector */
  public void add(Vec v) {
    // Duplicates by equals are ignored, so the single removal in remove takes a vector out
    // completely.
    if (!lists[0].contains(v)) {
      lists[0].addElement(v);
    }
  }

  public void remove(Vec v) {
    lists[0].removeElement(v);
  }

  /** the registered complex parameters (angles, positions on curves) */
  protected final Vector complexes = new Vector();

  /** registers a complex parameter */
  public void addComplex(Complex c) {
    // Complexes and counters follow the same rule; contains makes each registration linear in the
    // list size.
    if (!complexes.contains(c)) {
      complexes.addElement(c);
    }
  }

  public void removeComplex(Complex c) {
    complexes.removeElement(c);
  }

  /** the registered counters and other saved objects (ObjectSet: copy to save, remove to restore) */
  protected final Vector others = new Vector();

  /** registers an int counter */
  public void addInt(de.telnetec.math.IntValue i) {
    if (!others.contains(i)) {
      others.addElement(i);
    }
  }

  public void removeInt(de.telnetec.math.IntValue i) {
    others.removeElement(i);
  }
}

package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGVector;

/**
   * Abstract super class of all algorithms which
   * return boolean values
   */
abstract public class LogicAlgorithm extends AbstractAlgorithm {

  public abstract void createInput(PGVector v);

  public abstract boolean valid(PGVector v);

  public abstract int message(PGVector v);

  // The present construction hands the selection over as an ElementCollection.

  public void construct(ElementCollection c) {
    createInput(toVector(c));
  }

  public boolean isConstructible(ElementCollection c) {
    return valid(toVector(c));
  }

  public int getConstructionType(ElementCollection c) {
    return message(toVector(c));
  }

  private static PGVector toVector(ElementCollection c) {
    PGVector v = new PGVector();
    for (int i = 0; i < c.size(); i++) {
      v.addElement(c.getAt(i));
    }
    return v;
  }
}

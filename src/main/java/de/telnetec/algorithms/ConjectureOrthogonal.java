/*
 * Records a conjecture that two inputs stay orthogonal. createOutput starts the boolean output at
 * true, and each recalc with both input coordinates valid ANDs in a fresh almostOrthogonal test,
 * so a single failed check keeps the result false.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGBoolean;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGVector;

public class ConjectureOrthogonal extends Conjecture {

  public void recalc() {
    boolean valid 
    =  !input[0].isInvalidCoord() 
    && !input[1].isInvalidCoord();

    // sure turns true at the first recalc with valid inputs and then stays true.
    sure = sure || valid;

    if (valid) {
      ((PGBoolean)output[0]).bool.b
      = ((PGBoolean)output[0]).bool.b
      && input[0].almostOrthogonal(input[1]);
    }
  }

  public PGElement[] createOutput() {
    output=new PGElement[1];
    output[0] = new PGBoolean();
    sure = false;
    output[0].algorithm = this;
    ((PGBoolean)output[0]).bool.b = true;
    return output;
  }

  public void createInput(PGVector p) {
    setInput(new PGElement[]{(PGElement)p.elementAt(0), (PGElement)p.elementAt(1)});
  }

  public String toString() {
    return !sure ? "unsureI" : (((PGBoolean)output[0]).bool.b ? "orthogonal" : "notorthogonal");
  }

  /**
   * Input order does not matter; other must be a Conjecture or the cast throws.
   */
  public boolean equals(Object other) {
    Conjecture y = (Conjecture)other;
    return 
    y.input[0].equals(input[0]) && y.input[1].equals(input[1])
    ||
    y.input[0].equals(input[1]) && y.input[1].equals(input[0]);
  }
}

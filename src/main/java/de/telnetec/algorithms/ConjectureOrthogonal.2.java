/*
 * Conjecture that two elements are orthogonal: the boolean output starts true and turns false for
 * good once a recalc with valid coordinates finds the elements not almost orthogonal.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGBoolean;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGVector;

public class ConjectureOrthogonal extends Conjecture {

  public void recalc() {
    boolean valid = !(input[0].isInvalidCoord() || input[1]
	.isInvalidCoord());
    // sure records that at least one recalc saw valid coordinates.
    sure = sure || valid;
    if (valid) {
      ((PGBoolean) output[0]).bool.b = ((PGBoolean) output[0]).bool.b
	  && input[0].almostOrthogonal(input[1]);
    }
  }

  public PGElement[] createOutput() {
    output = new PGElement[] { new PGBoolean() };
    sure = false;
    output[0].algorithm = this;
    ((PGBoolean) output[0]).bool.b = true;
    return output;
  }

  public void createInput(PGVector elements) {
    setInput(new PGElement[] { (PGElement) elements.elementAt(0),
			       (PGElement) elements.elementAt(1) });
  }

  public String toString() {
    // Returns the message key itself, without translation.
    return !sure ? "unsureI" : (((PGBoolean) output[0]).bool.b ? "orthogonal" : "notorthogonal");
  }
  
  public boolean equals(Object x) {
    // Input order is ignored, so (a,b) equals (b,a).
    Conjecture y=(Conjecture) x;
    return (y.input[0].equals(input[0]) && y.input[1].equals(input[1])) ||
      (y.input[0].equals(input[1]) && y.input[1].equals(input[0]));
  }
}

/*
 * Event that carries an Algorithm along with its source; toString prints the algorithm after a
 * "PE: " prefix and needs it to be non-null.
 */
package de.telnetec.geometry;

import de.telnetec.algorithms.Algorithm;

import java.util.EventObject;

public class ProofEvent extends EventObject {
   private Algorithm algorithm;

   public ProofEvent(Object source, Algorithm algorithm) {
	  super(source);
	  this.algorithm = algorithm;
   }

   public Algorithm getAlgorithm() {
	  return algorithm;
   }

   public String toString() {
	  return "PE: " + algorithm.toString();
   }

}

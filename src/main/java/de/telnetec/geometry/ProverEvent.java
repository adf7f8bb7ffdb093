package de.telnetec.geometry;

import de.telnetec.algorithms.Conjecture;

import java.util.EventObject;

/**
 * Sent by the program's prover when it has checked a conjecture.
 */
public class ProverEvent extends EventObject {
   private final Conjecture conj;

   public ProverEvent(Object source, Conjecture conj) {
	  super(source);
	  this.conj = conj;
   }

   public Conjecture getConj() {
	  return conj;
   }
}

package de.telnetec.algorithms;

import de.telnetec.geometry.PGLocus;

/**
 * Class Conjecture: describes the common behaviour of 
 * conjectures.
 *
 * see ConjectureIncident, ConjectureEquals
 **/

public abstract class Conjecture extends AbstractAlgorithm {
  /**
   * Becomes true once any recalc has seen valid inputs, and stays true.
   */
  public boolean sure = false;
  public PGLocus locus = null;

}

package de.telnetec.geometry;

import de.telnetec.algorithms.AlgorithmApi;

/**
 * The state of the move that runs in a construction; it is shared by the construction's
 * state stream and element lists.
 */
public class MoveContext {
  /** the algorithm whose element is being dragged, or null */
  public AlgorithmApi activeAlgorithm;
}

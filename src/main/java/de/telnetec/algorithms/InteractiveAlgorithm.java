package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * This is an algorithm with "interactive" elements,
 * and input elements. 
 */
public interface InteractiveAlgorithm extends AlgorithmApi {
  /**
   * Moves an input element to a new position
   * @param source the input element
   * @param target the new position
   */
  public void moveElement(PGElement source, Vec target);

  /**
   * Ends the interaction; cancel below is its counterpart.
   */
  public void finish();
  
  public void cancel();

  /**
   * Receives a value from an external source.
   */
  public void applyComplex(Complex c);

  /**
   * Returns nothing, unlike the String getSubtitle of AlgorithmInfo.
   */
  public void getSubtitle();

  /**
   * Checks whether this algorithm can accept another algorithm.
   */
  public boolean canAccept(AlgorithmApi subl);  
}

/*
 * Marks temporary algorithms that can report whether they are movable.
 */
package de.telnetec.algorithms;

public interface TmpAlgorithm  {
    public boolean isMovable(); 
}

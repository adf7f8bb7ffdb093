package de.telnetec.algorithms;

/**
 * Declares nothing beyond MovableAlgorithm; it is recognised by type test.
 */
public interface MovableOnRoad extends MovableAlgorithm {
    // this interface is only for labeling
}

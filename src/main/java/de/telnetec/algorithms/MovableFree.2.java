package de.telnetec.algorithms;

/**
 * Declares nothing beyond MovableAlgorithm; it is recognised by type test.
 */
public interface MovableFree extends MovableAlgorithm {
    // this interface is only for labeling
}

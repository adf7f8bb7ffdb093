package de.telnetec.algorithms;

/**
 * An {@link InteractiveAlgorithm} with draggable elements.
 */
public interface Draggable extends InteractiveAlgorithm {
}

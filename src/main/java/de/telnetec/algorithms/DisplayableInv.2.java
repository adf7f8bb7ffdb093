package de.telnetec.algorithms;

/**
 * Marker interface with no methods.
 */
public interface DisplayableInv {
    // marker interface for displayable algorithms that are drawn inverted
}

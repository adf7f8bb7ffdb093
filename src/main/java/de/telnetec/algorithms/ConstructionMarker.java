package de.telnetec.algorithms;

/**
 * Marker interface without methods of its own.
 */
public interface ConstructionMarker extends InteractiveAlgorithm {
}

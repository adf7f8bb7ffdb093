package de.telnetec.algorithms;

/**
 * Marks the helper algorithms the construction modes use while the pointer is down (picking,
 * dragging a new point); they are driven by their own class, not by this type.
 */
public interface ElementMatrix {
}

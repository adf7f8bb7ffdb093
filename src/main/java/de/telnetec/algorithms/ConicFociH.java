/*
 * Subclass of ConicFoci that inherits all its behaviour unchanged.
 */
package de.telnetec.algorithms;

public class ConicFociH extends ConicFoci {}

package de.telnetec.algorithms;

/**
 * An algorithm whose output is movable within a constraint. An independent one is moved like a
 * free element (PGElement.isFreeDependent).
 */
public interface ConstrainedAlgorithm {

    /**
     * Whether the output can be moved on its own, like a free element.
     */
    public boolean isIndependent();
}

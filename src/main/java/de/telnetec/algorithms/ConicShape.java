package de.telnetec.algorithms;

import de.telnetec.math.Vec;

/**
 * Supplies two auxiliary vectors of an element's shape.
 */
public interface ConicShape {
    /**
     * Determines whether the two vectors are available.
     * 
     * @return true, if the vectors are available, false otherwise.
     */
    public boolean isConic();
    /**
     * Returns the first vector.
     * 
     * @return the first vector
     */
    public Vec getMajorAxis();
    /**
     * Returns the second vector.
     * 
     * @return the second vector
     */
    public Vec getMinorAxis();
}

package de.telnetec.geometry;

import de.telnetec.math.Vec;

/**
 * This is the interface for a geometry based on a euclidean metric.
 *
 * @see de.telnetec.geometry.EuclideanBasis
 */

public interface EuclideanLike {
    public Vec getI();
    public Vec getJ();
    public Vec getInf();
    
    /**
     * In EuclideanBasis this depends only on the parent basis algorithm's type.
     */
    public boolean preservesIJ();
}

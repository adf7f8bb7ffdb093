package de.telnetec.geometry;

import de.telnetec.math.Vec;

/**
 * A condition a free point's position has to meet (FreePoint.recompute): apply adjusts the
 * requested position, knowing the point's current coordinate.
 */
public interface PointConstraint {

    /**
     * Nothing is returned, so any adjustment has to be written into position itself; current is
     * the coordinate before the move.
     */
    public void apply(Vec current, Vec position);
}

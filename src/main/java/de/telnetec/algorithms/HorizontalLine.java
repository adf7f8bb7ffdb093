package de.telnetec.algorithms;

import de.telnetec.math.Vec;

/**
 * A directed line with a horizontal direction.
 */

public class HorizontalLine extends DirectedLine {
    
    /**
     * Always returns the shared UNIT_X vector, so callers must not modify it.
     */
    public Vec getAxis() { return Vec.UNIT_X; }
    

  
}

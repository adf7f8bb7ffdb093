package de.telnetec.algorithms;

import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

/**
 * Intersects the conic conicMatrix with the line vector line. Subclasses set both before
 * recompute runs and may refuse candidates through acceptsPoint.
 */
public abstract class TwoPointIntersection extends BranchedAlgorithm {

    protected Matrix conicMatrix;

    protected Vec line;

    public void recompute() {
        // conicMatrix and line must be set, or this throws NullPointerException.
        conicMatrix.intersect(line, valueA, valueB);
        // The flags of both inputs are or-ed, so a flag on either input applies to both points.
        valueA.invertChecked(conicMatrix.flag | line.flag);
        valueB.invertChecked(conicMatrix.flag | line.flag);
        // acceptsPoint sees the coordinates after the inversion.
        if (!acceptsPoint(valueA)) {
            valueA.setInvalid();
        }
        if (!acceptsPoint(valueB)) {
            valueB.setInvalid();
        }
    }

    /**
     * Whether an intersection point is kept; every point by default.
     */
    public boolean acceptsPoint(Vec point) {
        return true;
    }
}

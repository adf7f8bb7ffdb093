/*
 * Wraps a PointPosition so that ExternalElement code can read its label and its homogeneous
 * coordinate vector.
 */
package de.telnetec.api;

import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;

public class CindyPoint {
    PointPosition point;

    public CindyPoint(PointPosition p1) {
        point = p1;
    }

    public Vec getPoint() {
        return point.coords;
    }

    @Override
    public String toString() {
        return "CPoint[" + point.getLabel() + ";" + point.coords + "]";
    }

    public double getY() {
        // A zero third coordinate yields NaN; otherwise invertThird is called on the point's own
        // vector before re1 is read.
        if (point.coords.thirdIsZero()) {
            return Double.NaN;
        }
        point.coords.invertThird();
        return point.coords.re1;
    }
}

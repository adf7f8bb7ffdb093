/*
 * Static helpers for 2D points: a midpoint written into a caller-supplied point, and a
 * half-distance measure.
 */
package app.ui;

import de.telnetec.math.Point2D;

public class PointMath {

    /**
     * Overwrites to and returns that same object, so a or b can be passed as to.
     */
    public static Point2D midpoint(final Point2D to,final Point2D a,final Point2D b) {
        to.set((a.getX()+b.getX())/2.0,(a.getY()+b.getY())/2.0);
        return to;
    }

    /**
     * Returns half the Euclidean distance between a and b; for (0,0) and (6,8) it gives 5.
     */
    public static double distance(final Point2D a, final Point2D b) {
        final double a1=-a.getX();
        final double b1=-a.getY();
        final double a2=b.getX();
        final double b2=b.getY();
        final double cx=(a1+a2)/2.0;
        final double cy=(b1+b2)/2.0;
        return Math.sqrt(cx*cx+cy*cy);
    }


}

/*
 * Point helpers for midpoints and half distances.
 */
package de.telnetec.toolkit;

import de.telnetec.math.Point2D;

public class Util
{

  /**
   * Writes the midpoint into the first argument and returns it, so callers can reuse one object.
   */
  public static Point2D mid(Point2D doublePoint,Point2D p, Point2D q)
    {
      doublePoint.setLocation((p.getX() + q.getX()) / 2.0,
		      (p.getY() + q.getY()) / 2.0);
      return doublePoint;
    }

  /**
   * Half the distance between p and q: (0,0) and (6,8) give 5.
   */
  public static double rad(Point2D p, Point2D q)
    {
      double dx = (p.getX() - q.getX()) / 2.0;
      double dy = (p.getY() - q.getY()) / 2.0;
      return Math.sqrt(dx * dx + dy * dy);
    }


}

package de.telnetec.ports;

import app.ui.ResourceHost;
import app.ui.ScriptWriter;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Point;

public abstract class PointProjector {


  /**
   * A shared scratch value, so projectToPoint must not run on two threads at once.
   */
  private Coordinate projected = new Coordinate();

  public abstract void unprojectXY(double x, double y, Vec dest3D);
  
  /*
   * Unprojects the point on the screen to a coordinate
   * in 3-dimensional space.
   */
  public abstract void unprojectPoint(Point pt, Vec dest3D);


  /**
   * Project the element using the current projection and
   * return the result in the given point.
   *
   * @param vec3D The 3D coordinates.
   * @param proj  The receiver coordinates.
   * @return true if the projection succeeded, else false.
   */
  public boolean projectToPoint(Vec vec3D, Point proj) {
    boolean invertible = projectVec(vec3D, projected);
    // The cast truncates toward zero (2.7 gives 2, -0.5 gives 0). proj is moved even when
    // projectVec returns false.
    proj.move((int)projected.getX(),(int)projected.getY());
    return invertible;
  }

  /**
   * Like projectToPoint, keeping the fraction of the screen position.
   */
  public boolean project(Vec vec3D, java.awt.geom.Point2D proj) {
    boolean invertible = projectVec(vec3D, projected);
    proj.setLocation(projected.getX(), projected.getY());
    return invertible;
  }

  /**
   * Project the element using the current projection and
   * return the result in the given vector.
   *
   * @param vec3D The 3D coordinates.
   * @param proj  The receiver coordinates.
   * @return true if the projection succeeded, else false.
   */
  public abstract boolean projectVec(Vec vec3D, Coordinate proj);
  
  public void unprojectPointCopy(Point pt, Vec dest3D) {
    unprojectPoint(pt, dest3D);
  }
  
  /**
   * The int coordinates widen to double for unprojectXY.
   */
  public void unprojectInt(int x, int y, Vec dest) {
    unprojectXY(x, y, dest);
  }
  
  /** 
   * Attach a listener. Does nothing by default.
   */
  public void attachListener(ResourceHost impl) {
  }
  
  /** 
   * Attach resource context. Does nothing by default.
   */
  public void attachContext(ScriptWriter sw) {
  }
  
}

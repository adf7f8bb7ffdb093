/*
 * Draws a traced locus in a spherical view port. The port's rotation matrix, translation, diameter
 * and scale are copied into fields by init and copied again by every recalc. While tracing,
 * calculateNewPoint projects each new point, and in polar mode a second cross-product vector as
 * well; speedControl compares the previous and current pairs to grow or shrink the step size
 * delta. recalcHushed re-projects the stored screen points by lifting them back onto the sphere
 * and passing them through the copied matrix. drawBack either hands over to the trace elements of
 * a literal locus or draws dimmed.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLocus;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix3D;
import de.telnetec.math.Point2D;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics;

public class SphericalLocus extends GenericLocus {

  private Matrix3D map= new Matrix3D();
  private int transx, transy;
  private double diameter;
  private double scal=1, scalinv=1;

  private Vec tmp=new Vec();
  private Vec tmp1=new Vec();
  private Vec tmp2=new Vec();

  private Point2D pol1=new Point2D();
  private Point2D pol2=new Point2D();
  private Point2D prim1=new Point2D();
  private Point2D prim2=new Point2D();

  private Complex tmpc=new Complex();
  private Vec pp=new Vec();


  /**
   * True when the port's polar setting differs from the locus's isPolar; it selects the polar
   * tracing parameters and the polar branch of speedControl.
   */
  private boolean polarFlag=false;

  public ViewPortElement init(PGElement pe, ViewPort po) {
    super.init(pe,po);
    map.assign(((SphericalPort) po).map);
    transx=((SphericalPort) po).trans.x;
    transy=((SphericalPort) po).trans.y;
    diameter=((SphericalPort) po).diameter;
    scal=((SphericalPort) po).scal;
    scalinv=((SphericalPort) po).scalinv;;
    polarFlag=(po.polar!=((PGLocus) pe).isPolar);
    return this;
  }


  public void recalc() {
    super.recalc();
    map.assign(((SphericalPort) myPort).map);
    transx=((SphericalPort) myPort).trans.x;
    transy=((SphericalPort) myPort).trans.y;
    diameter=((SphericalPort) myPort).diameter;
    scal=((SphericalPort) myPort).scal;
    scalinv=((SphericalPort) myPort).scalinv;
  }


  public void recalcHushed() {
    SphericalPort po=(SphericalPort) myPort;
    double xx,yy,zzs;
    // Covers the len+1 stored points, but the index never reaches 999.
    for (int i=0;i<len+1 && i<999;i++ ) {
      // The screen offset from the port centre is divided by the diameter, giving a point in the
      // unit disc; z = sqrt(1-x²-y²) lifts it onto the front hemisphere, clamped to 0 outside the
      // disc (offset 0.6d, 0.8d gives z 0).
      xx=(plx[i]-transx)/(double) diameter;
      yy=(ply[i]-transy)/(double) diameter;
      zzs=1.-xx*xx-yy*yy;
      tmp.assign(xx,yy,zzs>0. ? Math.sqrt(zzs) : 0.);
      map.transform(tmp,pp);
      // Only the real and imaginary parts of the first two coordinates are scaled; the third is
      // left as it is.
      pp.re1*=scal;pp.re2*=scal;pp.im1*=scal;pp.im2*=scal;
      po.toPoint(pp,1,p0);
      plx[i]=p0.getX();
      ply[i]=p0.getY();
    }
  }


  public void drawElsBack(Graphics g) {
    ViewPortElement traceEl;
    for (int i=0;i<len;i++) {
      traceEl=(ViewPortElement) traceEls[i];
      if (traceEl!=null) {
        traceEl.drawBack(g);
      }
    }
  }

  public void drawBack(Graphics g) {
    if (((PGLocus) idea).getLiteralLocus()) {
      drawElsBack(g);
      return;
    }
    Color mainColor,highlightColor;
    mainColor=proposedMainColor();
    highlightColor=proposedHighlight();
    mainColor=dimToBack(mainColor);
    highlightColor=dimToBack(highlightColor);
    draw(g,-1,2*((SphericalPort) myPort).trans.x,2*((SphericalPort) myPort).trans.y,highlightColor,mainColor);
  }



  /**
   * Thirty percent of the squared diameter; a diameter of 200 gives 12000.
   */
  public int maximalSegmentLength2() {
    int diam=((SphericalPort) myPort).diameter;
    return (int) (diam*diam*.3);
  }



  void speedControl() {
    if (polarFlag==false) {
      super.speedControl();
      return;
    }
    SphericalPort myPort=(SphericalPort) this.myPort;
    double tx=(double) (myPort.trans.x);
    double ty=(double) (myPort.trans.y);
    double dia=(double) myPort.diameter;
    double p1x,p1y,p2x,p2y;
    double tpol=0,tprim=0;

    // Each screen point is lifted onto a sphere of radius dia. |a×b| = dia²·sinθ, so dividing by
    // dia gives dia·sinθ, an on-screen step length; two perpendicular points give dia.
    p1x=(double) (pol1.getX()-tx);
    p1y=(double) (pol1.getY()-ty);
    p2x=(double) (pol2.getX()-tx);
    p2y=(double) (pol2.getY()-ty);
    tmp.assign(p1x, p1y, Math.sqrt(dia*dia-p1x*p1x-p1y*p1y));
    tmp1.assign(p2x, p2y, Math.sqrt(dia*dia-p2x*p2x-p2y*p2y));
    tmp.cross(tmp1);
    tpol=Math.sqrt(tmp.abs2())/(double) dia;

    p1x=(double) (prim1.getX()-tx);
    p1y=(double) (prim1.getY()-ty);
    p2x=(double) (prim2.getX()-tx);
    p2y=(double) (prim2.getY()-ty);
    tmp.assign(p1x, p1y, Math.sqrt(dia*dia-p1x*p1x-p1y*p1y));
    tmp1.assign(p2x, p2y, Math.sqrt(dia*dia-p2x*p2x-p2y*p2y));
    tmp.cross(tmp1);
    tprim=Math.sqrt(tmp.abs2())/(double) dia;

    // Speeds up only when both steps are below tMin, and slows down when either exceeds tMax;
    // otherwise delta stays the same.
    if (tpol<tMin && tprim<tMin) {
      delta*=tSpeedup;
    } else if (tpol>tMax || tprim>tMax) {
      delta/=tSlowdown;
    }

  }



  /**
   * In polar mode tMin equals tMax (14), so delta changes on almost every step.
   */
  void setTracingParameters() {
    if (polarFlag==true) {
      tBackup=100.;
      tMax=14.;
      tMin=14.;
      tBackupSlowdown=10.;
      tSpeedup=1.5;
      tSlowdown=4.;

    } else {
      tBackup=100.;
      tMax=10.;
      tMin=1.;
      tBackupSlowdown=10.;
      tSpeedup=1.2;
      tSlowdown=4.;
    }

  }


  void calculateNewPoint(Point2D p, double delta) {

    // The current pair becomes the previous pair before the new points are computed, so
    // speedControl always compares consecutive steps.
    pol1.setLocation(pol2);
    prim1.setLocation(prim2);

    test1=0;

    if (polarFlag) {
      test1=alg.stepTrace(0.000001, result1);
      result.cross(result1);
      myPort.toPoint(result1,1, pol2);
    }
    myPort.toPoint(result,1, p);
    prim2.setLocation(p);
  }

}

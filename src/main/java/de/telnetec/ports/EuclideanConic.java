/*
 * Draws a projective conic in a Euclidean viewport. recalc copies the conic matrix, or its adjoint
 * in polar mode, and picks one of three shapes: a line pair for a zero determinant (recalcLines),
 * a circle with a pixel center and radius, or a curve sampled one row or column at a time with
 * quad. Sampled points go into "a" arrays until the first row with no real roots and into "b"
 * arrays after it. draw then replays these arrays as outlines, and optionally as fills.
 * portSizeHasChanged must size the arrays before recalc, and draw uses the lengths recalc leaves.
 */
package de.telnetec.ports;

import de.telnetec.animations.ScribbledShape;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Point2D;
import de.telnetec.math.Vec;
import de.telnetec.toolkit.CGraphics;
import de.telnetec.toolkit.MixColor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public final class EuclideanConic extends GenericConic implements Renderable {
  /**
   * Midpoint of the two roots from the last quad call (-Re(p)/2), in world units.
   */
  private double linear;

  /**
   * Real part of p²/4 - q from the last quad call; positive means the sampled row meets the conic
   * twice.
   */
  private double disc;

  /**
   * Working copy of the conic; swap and drawDiagonal modify it in place, so it is rebuilt from
   * ccoord0 on every recalc.
   */
  private Matrix cc = new Matrix();

  /**
   * Not refreshed from the element while protectCoord is set.
   */
  private Matrix ccoord0 = new Matrix();

  private Vec pp = new Vec();

  /**
   * dpa and dpb are the unclamped pixel positions of the two roots; b is the scaled square root of
   * the discriminant.
   */
  private double dpa, dpb, b;

  /**
   * Discriminant at three consecutive sample rows, used to seed the finite differences.
   */
  private double dv0, dv1, dv2;

  /**
   * l0/l1 are the midpoint and its per-row step; d0/d1/d2 are the discriminant and its first and
   * second differences, with d2 held constant so the discriminant advances as a quadratic in the
   * row index.
   */
  private double lv0, lv1, l0, l1, d0, d1, d2;

  private Point clipPoint = new Point();

  /**
   * pl1 arrays hold the midpoint + root samples and pl2 arrays the midpoint - root samples; the a
   * suffix holds points before the first row without real roots, the b suffix points after it.
   */
  private int pl1xa[];

  private int pl1ya[];

  private int pl2xa[];

  private int pl2ya[];

  private int pl1xb[];

  private int pl1yb[];

  private int pl2xb[];

  private int pl2yb[];

  /**
   * Polygon scratch buffers, sized 2*size+10 so they hold both branches plus the added corner
   * points.
   */
  private int fillix[];

  private int filliy[];

  private int len1a, len1b, len2a, len2b;

  /**
   * Pixel center of the circle; anchor 1 and the default anchor.
   */
  private Point2D midp = new Point2D();

  /**
   * Radius as (rad, 0) in world units, set before rad is scaled to pixels; anchor 2.
   */
  private Point2D radp = new Point2D();

  private Point2D dpoi = new Point2D();

  private Vec mid = new Vec();

  private double rad = 60;

  // for complex calculations
  Complex yy0 = new Complex();

  Complex c1 = new Complex();

  Complex c2 = new Complex();

  Complex p = new Complex();

  Complex q = new Complex();

  Complex ax = new Complex();

  Complex ay = new Complex();

  Complex az = new Complex();

  Complex cz = new Complex();

  Complex by = new Complex();

  Complex bx = new Complex();

  Complex cx = new Complex();

  Complex cy = new Complex();

  Complex bz = new Complex();

  Complex tmp = new Complex();

  // end complex calculations

  boolean swapped = false;

  boolean circular = false;

  public Point2D getAnchor(int nofa) {
    switch (nofa) {
    case 1:
      return midp;
    case 2:
      return radp;
    default:
      return midp;
    }
  }

  public int renderType() {
    return 5;
  }

  public EuclideanShape renderer;

  public void setRenderer(EuclideanShape r) {
    renderer = r;
  }

  /**
   * Sizes the point buffers before any recalc can write into them.
   */
  public EuclideanConic(PGElement pe, ViewPort po) {
    super(pe, po);
    portSizeHasChanged();
    createRenderer();
  }

  /**
   * Leaves the object uninitialised; init must be called before use.
   */
  public EuclideanConic() {
  }

  // if this is used as class prototype
  public ViewPortElement init(PGElement pe, ViewPort po) {
    super.init(pe, po);
    portSizeHasChanged();
    createRenderer();
    return this;
  }

  int oldSize = 0;

  /**
   * Example: an 800x600 port gives 2*800+15 = 1615 slots. The diagonal loop writes at most
   * 2*(800+3)+6 = 1612 points, so it fits. The arrays are reallocated only when the size changes,
   * and their old contents are lost.
   */
  public void portSizeHasChanged() {
    int size = 2 * Math.max(myPort.getHeight(), myPort.getWidth()) + 15;
    if (size != oldSize) {
      oldSize = size;
      pl1xa = new int[size];
      pl1ya = new int[size];
      pl2xa = new int[size];
      pl2ya = new int[size];
      pl1xb = new int[size];
      pl1yb = new int[size];
      pl2xb = new int[size];
      pl2yb = new int[size];
      fillix = new int[2 * size + 10];
      filliy = new int[2 * size + 10];
    }
  }

  private void createRenderer() {
    // Only a ScribbledShape special builds a renderer, presumably through setRenderer.
    if (idea.special instanceof ScribbledShape) {
      ((ScribbledShape) idea.special).createRenderer(this);
    }
  }

  public void draw(Graphics g) {
    Appearance app = getAppearance();
    // Delegates all drawing to the renderer when one exists and rendering is on.
    if (renderer != null && app.rendering) {
      renderer.draw(g);
    } else {
      if (selectionMaster.isSelected() || isVisible()) {
        Color mainColor = proposedMainColor();
        Color highlightColor = proposedHighlight();
        if (app.polarSize > 1) {
          mainColor = MixColor.convertToPure(mainColor, myPort.colorSpace
              .getBackground());
        }

        int startInc, nofInc; // we iterate through all incidences for clipping

        // Clipping mode 2 draws the conic once per incident point, each time clipped to a square
        // of side 2*overlap+1. Example: overlap 3 at pixel (100,50) gives a 7x7 clip at (97,47).
        // Any other mode makes one unclipped pass.
        if (app.clipping == 2) {
          startInc = 0;
          nofInc = idea.incidences.size();
        } else {
          startInc = -1; // -1 means, there is no clipping
          nofInc = 0;
        }

        for (int incNumber = startInc; incNumber < nofInc; incNumber++) {

          Graphics ggg;

          if (incNumber > -1) { // there is clipping
            PGPoint incPoint = (PGPoint) idea.incidences.elementAt(incNumber);
            myPort.toPoint(incPoint.coord, clipPoint);
            int incSize = incPoint.appearance.overlap;
            clipPoint.x -= incSize;
            clipPoint.y -= incSize;

            // Works on a copy so the clip does not stay on the caller's Graphics.
            ggg = g.create();
            ggg.setClip(clipPoint.x, clipPoint.y, 2 * incSize + 1,
                2 * incSize + 1);
          } else {
            ggg = g;
          }

          if (circular) {
            if (app.getInterior()) {
              ggg.setColor(proposedSecondaryColor());
              CGraphics.fillCircle(ggg, rad, midp.getX(), midp.getY());
            }
            drawCirc(ggg, highlightColor, mainColor, rad, midp.getX(), midp
                .getY(), app.polarSize);
          }

          if (!circular) {
            if (app.getInterior()) {
              if (!swapped) {

                fill(ggg, myPort, pl1xa, pl1ya, pl2xa, pl2ya, len1a, len2a,
                    pl1xb, pl1yb, pl2xb, pl2yb, len1b, len2b);

              } else {
                fill(ggg, myPort, pl1ya, pl1xa, pl2ya, pl2xa, len1a, len2a,
                    pl1yb, pl1xb, pl2yb, pl2xb, len1b, len2b);

              }
            }
            if (!swapped) {
              draw(ggg, highlightColor, mainColor, pl1xa, pl1ya, len1a, app.polarSize);
              draw(ggg, highlightColor, mainColor, pl2xa, pl2ya, len2a, app.polarSize);
              draw(ggg, highlightColor, mainColor, pl1xb, pl1yb, len1b, app.polarSize);
              draw(ggg, highlightColor, mainColor, pl2xb, pl2yb, len2b, app.polarSize);
            } else {
              draw(ggg, highlightColor, mainColor, pl1ya, pl1xa, len1a, app.polarSize);
              draw(ggg, highlightColor, mainColor, pl2ya, pl2xa, len2a, app.polarSize);
              draw(ggg, highlightColor, mainColor, pl1yb, pl1xb, len1b, app.polarSize);
              draw(ggg, highlightColor, mainColor, pl2yb, pl2xb, len2b, app.polarSize);
            }
          }
        }
      }
    }
  }

  Polygon poly = new Polygon();

  int count = 0;

  private void addPt(int x, int y) {
    fillix[count] = x;
    filliy[count] = y;
    count++;
  }

  private void clearPts() {
    count = 0;
  }

  private void fill(Graphics ggg, ViewPort myPort, int pl1x[], int pl1y[],
      int pl2x[], int pl2y[], int l1, int l2, int pl1xb[], int pl1yb[],
      int pl2xb[], int pl2yb[], int l1b, int l2b) {

    Color colo = proposedSecondaryColor();
    ggg.setColor(colo);

    // fade the fill colour towards the background for nearly degenerate conics
    double sat = 1.0;
    // Fades the fill toward the background as the determinant nears zero. Example: |det|² = 1e-8
    // gives deg = 1000, so (1000-100)/1000 = 0.9 and exp(-0.81) ≈ 0.44 is passed to mix.
    double deg = 1e-5 / determ.abs2();
    if (deg > 100) {
      sat = (Math.abs(deg) - 100) / 1000;
      sat = Math.exp(-sat * sat);
      Color col = MixColor.mix(colo, myPort.colorSpace.getBackground(), sat);
      ggg.setColor(col);
    }

    boolean hyp = isHyp();
    // The row loop runs max+6 = size+9 times, so a first branch of 9+height (or 9+width when
    // swapped) points means every row had two roots. Both branches then run off the screen and are
    // filled as open strips.
    if (hyp
        && (l1 == 9 + myPort.getWidth() || l1 == 9 + myPort.getHeight())) {

      // asym
      if (l1 == 9 + myPort.getHeight() && l1 > 1) {
        // Closes branch 1 to x = 5000 and branch 2 to x = -5000. The repeated first point is added
        // but left out by count - 1.
        clearPts();
        addPt(5000, pl1y[0]);
        for (int i = 0; i < l1; i++)
          addPt(pl1x[i], pl1y[i]);
        addPt(5000, pl1y[l1 - 1]);
        addPt(5000, pl1y[0]);
        ggg.fillPolygon(fillix, filliy, count - 1);
        clearPts();
        addPt(-5000, pl2y[l2 - 1]);
        for (int i = l2 - 1; i >= 0; i--)
          addPt(pl2x[i], pl2y[i]);
        addPt(-5000, pl2y[0]);
        addPt(-5000, pl2y[l2 - 1]);
        ggg.fillPolygon(fillix, filliy, count - 1);
      }

      // asyx

      if (l1 == 9 + myPort.getWidth() && l1 > 1) {
        // Same as above with the roles transposed: the branches close to y = ±5000.
        clearPts();
        addPt(pl1x[0], 5000);
        for (int i = 0; i < l1; i++)
          addPt(pl1x[i], pl1y[i]);
        addPt(pl1x[l1 - 1], 5000);
        addPt(pl1x[0], 5000);
        ggg.fillPolygon(fillix, filliy, count - 1);

        clearPts();
        addPt(pl2x[l2 - 1], -5000);
        for (int i = l2 - 1; i >= 0; i--)
          addPt(pl2x[i], pl2y[i]);
        addPt(pl2x[0], -5000);
        addPt(pl2x[l2 - 1], -5000);
        ggg.fillPolygon(fillix, filliy, count - 1);

      }

    } else {

      // A closed loop made of branch 1 forward and branch 2 backward, done separately for the part
      // before the gap (a) and the part after it (b).
      clearPts();
      if (l1 > 1) {
        for (int i = 0; i < l1; i++)
          addPt(pl1x[i], pl1y[i]);
        for (int i = l2 - 1; i >= 0; i--)
          addPt(pl2x[i], pl2y[i]);
        ggg.fillPolygon(fillix, filliy, count - 1);
      }

      clearPts();
      if (l1b > 1) {
        for (int i = 0; i < l1b; i++)
          addPt(pl1xb[i], pl1yb[i]);
        for (int i = l2b - 1; i >= 0; i--)
          addPt(pl2xb[i], pl2yb[i]);
        ggg.fillPolygon(fillix, filliy, count - 1);
      }
    }
  }

  // this code actually belongs to the viewport
  private boolean drawDiagonal() {
    // Returns false when the mixed term is also negligible, so recalc goes on to swap instead.
    if (cc.re01 * cc.re01 + cc.im01 * cc.im01 < 1e-5) {
      return false;
    }
    // rotate
    double sq = Math.sqrt(0.5);
    double sq2 = 1 / sq;
    // Rotates the quadratic form by 45 degrees. The new diagonal entries are (a+c)/2 ∓ b and the
    // new mixed entry is (a-c)/2, so sampling can run along the rotated axis.
    double tmpaxr = (cc.re00 + cc.re11) / 2 - cc.re01;
    double tmpaxi = (cc.im00 + cc.im11) / 2 - cc.im01;
    double tmpayr = (cc.re00 - cc.re11) / 2;
    double tmpayi = (cc.im00 - cc.im11) / 2;
    double tmpbyr = (cc.re00 + cc.re11) / 2 + cc.re01;
    double tmpbyi = (cc.im00 + cc.im11) / 2 + cc.im01;
    double tmpazr = (cc.re02 - cc.re12) * sq;
    double tmpazi = (cc.im02 - cc.im12) * sq;
    double tmpbzr = (cc.re02 + cc.re12) * sq;
    double tmpbzi = (cc.im02 + cc.im12) * sq;

    cc.re00 = tmpaxr;
    cc.im00 = tmpaxi;
    cc.re01 = tmpayr;
    cc.im01 = tmpayi;
    cc.re10 = tmpayr;
    cc.im10 = tmpayi;
    cc.re11 = tmpbyr;
    cc.im11 = tmpbyi;
    cc.re02 = tmpazr;
    cc.im02 = tmpazi;
    cc.re20 = tmpazr;
    cc.im20 = tmpazi;
    cc.re12 = tmpbzr;
    cc.im12 = tmpbzi;
    cc.re21 = tmpbzr;
    cc.im21 = tmpbzi;

    int ox = ((EuclideanPort) myPort).origin.x;
    int oy = ((EuclideanPort) myPort).origin.y;
    double s = ((EuclideanPort) myPort).scale;
    double tx = -oy * 0.5 + ox * 0.5;

    myPort.toVec(0, 0, pp);
    double offset = -sq * (pp.re1 + pp.re2) * s - oy;

    int max = Math.max(myPort.getSize().width + 3, myPort.getSize().height + 3);
    quad(-5 * sq2 - offset, cc);
    lv0 = linear;
    dv0 = disc;
    quad(-4 * sq2 - offset, cc);
    lv1 = linear;
    dv1 = disc;
    quad(-3 * sq2 - offset, cc);
    dv2 = disc;
    int pl1x[] = pl1xa;
    int pl1y[] = pl1ya;
    int pl2x[] = pl2xa;
    int pl2y[] = pl2ya;
    int len1 = 0;
    int len2 = 0;
    boolean set = false;

    l0 = lv0;
    l1 = lv1 - lv0;
    d0 = dv0;
    d1 = dv1 - dv0;
    d2 = (dv2 - dv1) - (dv1 - dv0);

    // Runs about twice as many steps as the straight case, because each sample (i+pa, i-pa) moves
    // one pixel in both x and y.
    for (int i = -5; i <= 2 * max; i++) {
      if (d0 > 0) {
        b = Math.sqrt(d0);
        dpa = s * sq * (l0 + b) + tx;
        dpb = s * sq * (l0 - b) + tx;
        // Clamping to ±10000 keeps the int casts from overflowing.
        double pa = dpa < -10000 ? -10000 : (dpa > 10000 ? 10000 : (int) dpa);
        double pb = dpb < -10000 ? -10000 : (dpb > 10000 ? 10000 : (int) dpb);

        pl1x[len1] = (int) (i + pa);
        pl1y[len1++] = (int) (i - pa);
        pl2x[len2] = (int) (i + pb);
        pl2y[len2++] = (int) (i - pb);
      } else {
        // On the first row without roots, output switches to the b arrays. len1 starts at 1 to
        // reserve slot 0 for the join made after the loop, and later gaps do not switch again.
        if (!set) {
          pl1x = pl1xb;
          pl1y = pl1yb;
          pl2x = pl2xb;
          pl2y = pl2yb;
          len1a = len1;
          len2a = len2;
          len1 = 1;
          len2 = 0;
          set = true;
        }
      }
      l0 += l1;
      d0 += d1;
      d1 += d2;
    }

    if (set) {
      // Starts branch 1 of b at branch 2's first point, and appends a closing point to whichever
      // piece ends at the gap, so the outline pieces meet.
      pl1xb[0] = pl2xb[0];
      pl1yb[0] = pl2yb[0];
      len1b = len1;
      len2b = len2;
      if (len1a == 0) {
        pl2xb[len2b] = pl1xb[len1b - 1];
        pl2yb[len2b] = pl1yb[len1b - 1];
        len2b++;
      } else {
        pl2xa[len2a] = pl1xa[len1a - 1];
        pl2ya[len2a] = pl1ya[len1a - 1];
        len2a++;
      }
    } else {
      len1a = len1;
      len2a = len2;
      len1b = 0;
      len2b = 0;
    }

    return true;
  }

  /**
   * Exchanges the x and y roles of the conic (00↔11, 02↔12, 20↔21). recalc uses it when the x²
   * entry is near zero, so sampling runs over the other axis.
   */
  private void swap(Matrix c) {
    double tmp = c.re00;
    c.re00 = c.re11;
    c.re11 = tmp;

    tmp = c.im00;
    c.im00 = c.im11;
    c.im11 = tmp;

    tmp = c.re02;
    c.re02 = c.re12;
    c.re12 = tmp;

    tmp = c.im02;
    c.im02 = c.im12;
    c.im12 = tmp;

    tmp = c.re20;
    c.re20 = c.re21;
    c.re21 = tmp;

    tmp = c.im20;
    c.im20 = c.im21;
    c.im21 = tmp;

    swapped = true;
  }

  private Complex determ = new Complex();

  private Vec coord1 = new Vec();

  private Vec coord2 = new Vec();

  private Vec tmpV = new Vec();

  private Matrix tmpM = new Matrix();

  /**
   * Handles a zero determinant. The conic is split into two lines through a rank-1 matrix, and
   * each real line is cut by the port's left/right edges when steep, or top/bottom otherwise,
   * giving two-point segments. A non-real line is parked at (-1000,-1000) off screen. Only a real
   * line copies the element's validity.
   */
  private void recalcLines() {
    EuclideanPort myPort = (EuclideanPort) this.myPort;
    swapped = false;

    tmpM.assign(cc).makeRank1();
    tmpM.assignVecsFromRank1Matrix(coord1, coord2);

    coord1.normalizeMax();
    coord2.normalizeMax();

    if (coord1.isAlmostReal()) {
      valid = idea.valid;
      if (coord1.isSteep()) {
        // it's closer to vertical than to horiz
        tmpV.cross(myPort.leftline, coord1);
        myPort.toPoint(tmpV, dpoi);
        pl1xa[0] = (int) dpoi.getX();
        pl1ya[0] = (int) dpoi.getY();
        tmpV.cross(myPort.rightline, coord1);
        myPort.toPoint(tmpV, dpoi);
        pl1xa[1] = (int) dpoi.getX();
        pl1ya[1] = (int) dpoi.getY();
      } else {
        tmpV.cross(myPort.topline, coord1);
        myPort.toPoint(tmpV, dpoi);
        pl1xa[0] = (int) dpoi.getX();
        pl1ya[0] = (int) dpoi.getY();
        tmpV.cross(myPort.bottomline, coord1);
        myPort.toPoint(tmpV, dpoi);
        pl1xa[1] = (int) dpoi.getX();
        pl1ya[1] = (int) dpoi.getY();
      }
    } else {
      pl1xa[0] = -1000;
      pl1ya[0] = -1000;
      pl1xa[1] = -1000;
      pl1ya[1] = -1000;
    }

    if (coord2.isAlmostReal()) {
      valid = idea.valid;
      if (coord2.isSteep()) {
        tmpV.cross(myPort.leftline, coord2);
        myPort.toPoint(tmpV, dpoi);
        pl2xa[0] = (int) dpoi.getX();
        pl2ya[0] = (int) dpoi.getY();
        tmpV.cross(myPort.rightline, coord2);
        myPort.toPoint(tmpV, dpoi);
        pl2xa[1] = (int) dpoi.getX();
        pl2ya[1] = (int) dpoi.getY();
      } else {
        tmpV.cross(myPort.topline, coord2);
        myPort.toPoint(tmpV, dpoi);
        pl2xa[0] = (int) dpoi.getX();
        pl2ya[0] = (int) dpoi.getY();
        tmpV.cross(myPort.bottomline, coord2);
        myPort.toPoint(tmpV, dpoi);
        pl2xa[1] = (int) dpoi.getX();
        pl2ya[1] = (int) dpoi.getY();
      }
    } else {
      pl2xa[0] = -1000;
      pl2ya[0] = -1000;
      pl2xa[1] = -1000;
      pl2ya[1] = -1000;
    }

    len1a = 2;
    len2a = 2;
    len1b = 0;
    len2b = 0;
  }

  public void recalc() {
    circular = false;

    valid = idea.valid && (idea.real || myPort.complex);

    // Taking the trace flag here means the next call keeps this ccoord0 when the element is a
    // trace.
    if (!protectCoord)
      ccoord0.assign(((PGConic) idea).ccoord);
    protectCoord = isATrace;

    if (((EuclideanPort) myPort).polar) {
      // In polar mode the adjoint, which is the dual conic, is drawn instead.
      cc.adjoint(ccoord0).normalizeMax();
    } else
      cc.assign(ccoord0);

    actualConic.assign(cc);
    actualConicDual.adjoint(cc);

    determ.det(cc);
    refPtIsInside = isInside(0, 0);

    // Returns before circle or curve handling, leaving len1a = len2a = 2.
    if (determ.isAlmostZero()) {
      recalcLines();
      return;
    }

    if (((PGConic) idea).isCircle && !((EuclideanPort) myPort).polar) {
      // The center is where the linear terms cancel, and r2 is the conic's value there divided by
      // re00. Example: x²+y²-4 gives center (0,0), r2 = -4, rad = 2 before scaling.
      double x = -cc.re20 / cc.re00;
      double y = -cc.re21 / cc.re11;
      double r2 = (cc.re00 * (x * x + y * y) + 2 * cc.re20 * x + 2 * cc.re21 * y + cc.re22)
          / cc.re00;
      // sqrt will result in NaN if r2 is positive, which is a valid conic.
      rad = Math.sqrt(-r2);
      radp.setLocation(rad, 0);
      rad *= ((EuclideanPort) myPort).scale;

      mid.assign(x, y, 1);
      myPort.toPoint(mid, midp);
      circular = true;
    }

    // Falls back to sampling when in polar mode, when the element is not a circle, or when the
    // radius is over 500 pixels or NaN.
    if ((((EuclideanPort) myPort).polar) || !((PGConic) idea).isCircle
        || rad > 500 || (new Double(rad)).isNaN()) {
      swapped = false;
      circular = false;
      double sax = cc.re00 * cc.re00 + cc.im00 * cc.im00;
      double sby = cc.re11 * cc.re11 + cc.im11 * cc.im11;

      // maybe is 45 degree diagonal
      if (sax < 1e-4 && sby < 1e-4 && drawDiagonal()) {
        return;
      }

      if (sax < 1e-4) {
        swap(cc);
      }

      // those values should be returned by viewport
      double s = ((EuclideanPort) myPort).scale;
      // tx and offset shift sample rows into the swapped axis when the matrix was transposed.
      double tx = swapped ? ((EuclideanPort) myPort).origin.y
          : ((EuclideanPort) myPort).origin.x;

      int max = swapped ? myPort.getSize().width + 3 : myPort.getSize()
          .height + 3;
      int offset = 0;
      if (swapped) {
        offset = ((EuclideanPort) myPort).origin.x
            - ((EuclideanPort) myPort).origin.y;
      }
      // Three quad calls at rows -5, -4 and -3 seed the differences. The loop then needs only
      // additions per row.
      quad(-5 - offset, cc);
      lv0 = linear;
      dv0 = disc;
      quad(-4 - offset, cc);
      lv1 = linear;
      dv1 = disc;
      quad(-3 - offset, cc);
      dv2 = disc;
      int pl1x[] = pl1xa;
      int pl1y[] = pl1ya;
      int pl2x[] = pl2xa;
      int pl2y[] = pl2ya;
      int len1 = 0;
      int len2 = 0;
      boolean set = false;

      l0 = lv0;
      l1 = lv1 - lv0;
      d0 = dv0;
      d1 = dv1 - dv0;
      d2 = (dv2 - dv1) - (dv1 - dv0);
      // Scales the midpoint and its step from world units to pixels; the discriminant is scaled
      // after the square root.
      l0 *= s;
      l1 *= s;
      for (int i = -5; i <= max; i++) {
        if (d0 > 0) {
          b = s * Math.sqrt(d0);
          dpa = l0 + b + tx;
          dpb = l0 - b + tx;
          // Clamped to ±10000 before the int cast so distant roots cannot overflow.
          int pa = dpa < -10000 ? -10000 : (dpa > 10000 ? 10000 : (int) dpa);
          int pb = dpb < -10000 ? -10000 : (dpb > 10000 ? 10000 : (int) dpb);

          pl1x[len1] = pa;
          pl1y[len1++] = i;
          pl2x[len2] = pb;
          pl2y[len2++] = i;
        } else {
          if (!set) {
            pl1x = pl1xb;
            pl1y = pl1yb;
            pl2x = pl2xb;
            pl2y = pl2yb;
            len1a = len1;
            len2a = len2;
            len1 = 1;
            len2 = 0;
            set = true;
          }
        }
        l0 += l1;
        d0 += d1;
        d1 += d2;
      }

      if (set) {
        pl1xb[0] = pl2xb[0];
        pl1yb[0] = pl2yb[0];
        len1b = len1;
        len2b = len2;
        if (len1a == 0) {
          pl2xb[len2b] = pl1xb[len1b - 1];
          pl2yb[len2b] = pl1yb[len1b - 1];
          len2b++;
        } else {
          pl2xa[len2a] = pl1xa[len1a - 1];
          pl2ya[len2a] = pl1ya[len1a - 1];
          len2a++;
        }
      } else {
        len1a = len1;
        len2a = len2;
        len1b = 0;
        len2b = 0;
      }
    }

    if (renderer != null && getAppearance().rendering) {
      renderer.recalc();
    }
  }

  // used in recalc() via refPtIsInside
  private boolean isInside(int x, int y) {
    // Builds the homogeneous vector of pixel (x,y), intersects it with the dual conic, and reports
    // whether the first result is almost real.
    myPort.toVec(x, y, pp);
    actualConicDual.intersectConicWithLine(pp, p1, p2);
    p1.normalizeZ();
    return p1.isAlmostReal();
  }

  private boolean isHyp() {
    // intersect the conic with a line far out along the diagonal direction
    pp.assign(1, 1, 10000);
    cc.intersectConicWithLine(pp, p1, p2);
    p1.normalizeZ();
    // A real result means the conic reaches this far-out line, the case fill treats as having open
    // branches.
    return p1.isAlmostReal();
  }

  private Vec p2 = new Vec();

  private Vec p1 = new Vec();

  private boolean refPtIsInside;

  /**
   * For sample row i, yy0 = y/z of the port point (0, i). p and q are built from the conic entries
   * divided by ax, so the row's roots are linear ± sqrt(disc).
   */
  private final void quad(double i, Matrix cc) {
    ((EuclideanPort) myPort).toVec(0.0, i, pp);
    c1.y(pp);
    c2.z(pp);
    yy0.quot(c1, c2);
    ay.ay(cc);
    bx.bx(cc);
    by.by(cc);
    bz.bz(cc);
    az.az(cc);
    cx.cx(cc);
    ax.ax(cc);
    cy.cy(cc);
    cz.cz(cc);

    p.sum(ay, bx).mul(yy0).add(az).add(cx).div(ax);
    q.prod(by, yy0).add(bz).add(cy).mul(yy0).add(cz).div(ax);
    linear = -p.re / 2;

    // cheat: ignore imaginary parts
    disc = p.mul(p).mul(0.25).sub(q).re;
  }

  public boolean isHot(int x, int y) {
    // Hit testing follows the same delegation as draw.
    if (renderer != null && getAppearance().rendering) {
      return renderer.isHot(x, y);
    } else {
      return super.isHot(x, y);
    }
  }
}

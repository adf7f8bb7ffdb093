/*
 * Maps a stored shape outline (shapeX/shapeY) into pixel coordinates between one or two anchor
 * points, then draws it as a polyline and hit-tests against it. recalc fills plx/ply and their
 * integer copies plxi/plyi according to the render type, and records a bounding box; draw, draw0
 * and isHot only read those arrays, so recalc has to run first. Types 1 and 2 stretch the shape
 * along the anchor vector, type 3 bends it between sorted clip positions, type 4 just shifts it to
 * the first anchor, and type 5 lays it out in polar form around the first anchor. The sorted
 * buffer moda/modn, filled through insert, is shared by types 3 and 5.
 */
package de.telnetec.ports;

import de.telnetec.animations.ScribbledShape;
import de.telnetec.geometry.PGFlat;
import de.telnetec.geometry.PGSegment;
import de.telnetec.math.Point2D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class EuclideanStroke extends EuclideanShape
{
  /**
   * s and e are the pixel positions of the first and second anchor; sort may swap them.
   */
  Point2D s = new Point2D();
  Point2D e = new Point2D();
  /**
   * Positions of s and e after the previous sort, used to keep the pairing stable between recalcs.
   */
  Point2D olds = new Point2D();
  Point2D olde = new Point2D();
  /**
   * Set once sort has oriented s against the first anchor; after that, sort compares with
   * olds/olde instead.
   */
  boolean recalced = false;

  /**
   * Number of points in use from the shape and pixel arrays; draw returns early when it is zero.
   */
  int len = 0, newn, n;
  /**
   * shapeX/shapeY hold the shape in its own coordinates; plx/ply hold the transformed pixel
   * positions as doubles.
   */
  protected double shapeX[], shapeY[],
	    plx[], ply[];
  protected int plxi[], plyi[];

  /**
   * Bounding box of plxi/plyi, computed at the end of recalc and used by isHot for a quick
   * rejection.
   */
  protected int bbx1, bby1,
	bbx2, bby2;


  /**
   * For render type 4 with fewer than 3 points, a 2x2 oval around the first point is drawn instead
   * of a degenerate polyline.
   */
  public void draw0(Graphics g)
  {
    if ((len < 3) && (getRenderType() == 4))
      g.drawOval(plxi[0]-1,plyi[0]-1,2,2);
    else
      g.drawPolyline(plxi,plyi,len);
  }

  public void draw(Graphics g)
  {
    ViewPortElement vpe = (ViewPortElement) alias;
    Appearance app = alias.getAppearance();
    Color mainColor = vpe.proposedMainColor();
    Color highlight = vpe.proposedHighlight();
    int thickness = app.polarSize;

    if (len == 0) return;

    // The highlight is painted as copies shifted one pixel around the stroke before the main
    // colour, so the main stroke lies on top; each branch's translations add up to zero, restoring
    // the Graphics origin.
    if (alias.getSelectionMaster().isSelected() && !vpe.isATrace)
    {
      g.setColor(highlight);
      if (thickness == 1)
      {
	g.translate(-1,0);
	draw0(g);
	g.translate(1,-1);
	draw0(g);
	g.translate(1,1);
	draw0(g);
	g.translate(-1,1);
	draw0(g);
	g.translate(0,-1);
      }
      else if (thickness == 1)
      {
	g.translate(-2,0);draw0(g);
	g.translate( 1,-1);draw0(g);
	g.translate( 1,-1);draw0(g);
	g.translate( 1, 1);draw0(g);
	g.translate( 1, 1);draw0(g);
	g.translate(-1, 1);draw0(g);
	g.translate(-1, 1);draw0(g);
	g.translate(-1,-1);draw0(g);
	g.translate( 1,-1);
      }
      else
      {
	// Twelve copies on a ring about three pixels wide; the net x and y shifts are both 0.
	g.translate(-3,-1);draw0(g);
	g.translate( 1,-1);draw0(g);
	g.translate( 1,-1);draw0(g);
	g.translate( 2, 0);draw0(g);
	g.translate( 1, 1);draw0(g);
	g.translate( 1, 1);draw0(g);
	g.translate( 0, 2);draw0(g);
	g.translate(-1, 1);draw0(g);
	g.translate(-1, 1);draw0(g);
	g.translate(-2, 0);draw0(g);
	g.translate(-1,-1);draw0(g);
	g.translate(-1,-1);draw0(g);
	g.translate( 3,-1);
      }
    }

    g.setColor(mainColor);
    // Sixteen copies on a ring around the stroke; the shifts again sum to (0,0).
    if (thickness > 2)
    {
      g.translate(-2,0);draw0(g);
      g.translate( 0,-1);draw0(g);
      g.translate( 1, 0);draw0(g);
      g.translate( 0,-1);draw0(g);
      g.translate( 1, 0);draw0(g);
      g.translate( 1, 0);draw0(g);
      g.translate( 0, 1);draw0(g);
      g.translate( 1, 0);draw0(g);
      g.translate( 0, 1);draw0(g);
      g.translate( 0, 1);draw0(g);
      g.translate(-1, 0);draw0(g);
      g.translate( 0, 1);draw0(g);
      g.translate(-1, 0);draw0(g);
      g.translate(-1, 0);draw0(g);
      g.translate( 0,-1);draw0(g);
      g.translate(-1, 0);draw0(g);
      g.translate( 2,-1);
    }
    else if (thickness == 2)
    {
      // Five copies: left, up, right, down and centre; the net shift is zero.
      g.translate(-1,0);
      draw0(g);
      g.translate(1,-1);
      draw0(g);
      g.translate(1, 1);
      draw0(g);
      g.translate(-1, 1);
      draw0(g);
      g.translate(0,-1);
      draw0(g);
    }
    else if (thickness == 1)
    {
      draw0(g);
    }
  }

  int modn = 0, maxn = 0;
  double moda[];

  Point tmpp = new Point();

  private void makeMod(int n)
  {
    // A new moda replaces the old one without copying, so callers reset modn to 0 before filling
    // it.
    if (n > maxn) moda = new double[n];
    n = maxn;
  }

  int actmod = 0;

  /**
   * Moves actmod from its previous value until moda[actmod] <= n <= moda[actmod+1].
   */
  private void between(double n)
  {
    while (moda[actmod] > n) actmod--;
    while (moda[1+actmod] < n) actmod++;
  }

  /**
   * Insertion sort step that keeps moda[0..modn) ascending; for example, {0.2, 0.8} plus 0.5
   * shifts 0.8 to index 2 and writes 0.5 at index 1.
   */
  private void insert(double n)
  {
    int i = modn;

    while ((i > 0) && (moda[i-1]>n)) { moda[i] = moda[i-1]; i--; };

    moda[i] = n;
    modn++;
  }

  private void swapES()
  {
    // e is saved first because setLocation(s) overwrites it.
    double x = e.getX();
    double y = e.getY();

    e.setLocation(s);
    s.setLocation(x,y);
  }

  // keeps the orientation of s and e stable: first relative to the
  // first anchor, later by closeness to their previous positions
  private void sort()
  {
    double dx,dy,d1,d2,d3,d4;
    EuclideanPort port = (EuclideanPort) alias.getPort();
    PGFlat a1;
    PGFlat a2;

    a1 = ((ScribbledShape) ( (ViewPortElement) alias ).idea.special).anchor1;
    a2 = ((ScribbledShape) ( (ViewPortElement) alias ).idea.special).anchor2;

    // Orientation is only adjusted when both anchors exist.
    if (!((a1 == null) ||
	  (a2 == null)))
    {
      if (!recalced)
      {
	port.toPoint(a1.coord,tmpp);

	dx = tmpp.x-s.getX();
	dy = tmpp.y-s.getY();
	// If s lies more than about 0.32 pixels (squared distance 0.1) from the first anchor, the ends
	// are swapped so that s sits on it.
	if (dx*dx + dy*dy > 0.1) swapES();
	olds.setLocation(s);
	olde.setLocation(e);
	recalced = true;
      }
      else
      {
	d1 = olds.distanceSq(s);
	d2 = olde.distanceSq(e);
	d3 = olds.distanceSq(e);
	d4 = olde.distanceSq(s);
	// Keeps whichever pairing, straight or crossed, contains the smaller movement since the last
	// call.
	if (Math.min(d1,d2) > Math.min(d3,d4)) swapES();
	olds.setLocation(s);
	olde.setLocation(e);
      }
    }
  }

  /**
   * Empty hook; recalc calls it before computing points.
   */
  public void init()
  {
  }

  public void recalc()
  {
    double v1x = 0, v1y = 0, v2x, v2y,
	   nv1x, nv1y, nv2x, nv2y, x;
    double n, sca;

    EuclideanPort port = (EuclideanPort) alias.getPort();

    // Fixed cross-stroke width for render type 1 and for literal rendering in type 3.
    sca = port.scale/25.0;
    double x1, dx;

    init();

    Vector incidences;

    switch (getRenderType())
    {
      case 1:
	// shapeX runs along v1, so 0 maps to e and 1 maps to s; the cross direction is v1 rotated and
	// normalised to length sca, so the stroke width does not grow with its length.
	s.setLocation(alias.getAnchor(1));
	e.setLocation(alias.getAnchor(2));

	v1x = s.getX()-e.getX();
	v1y = s.getY()-e.getY();

	n = Math.sqrt(v1x*v1x+v1y*v1y);
	nv1x = v1x/n * sca;
	nv1y = v1y/n * sca;
	nv2x = nv1y;
	nv2y = -nv1x;

	for (int i = 0;i<len;i++)
	{
	  plx[i] = ((v1x * shapeX[i] + nv2x * shapeY[i]) + e.getX());
	  ply[i] = ((v1y * shapeX[i] + nv2y * shapeY[i]) + e.getY());

	  plxi[i] = (int) plx[i];
	  plyi[i] = (int) ply[i];
	};
	break;
      case 2:
	s.setLocation(alias.getAnchor(1));
	e.setLocation(alias.getAnchor(2));

	// Unlike case 1, the cross direction is v1 rotated but not normalised, so the width scales
	// with the anchor distance.
	v1x = s.getX()-e.getX();
	v1y = s.getY()-e.getY();
	v2x = v1y;
	v2y = -v1x;

	for (int i = 0;i<len;i++)
	{
	  plx[i] = ((v1x * shapeX[i] + v2x * shapeY[i]) + e.getX());
	  ply[i] = ((v1y * shapeX[i] + v2y * shapeY[i]) + e.getY());

	  plxi[i] = (int) plx[i];
	  plyi[i] = (int) ply[i];
	};
	break;

      case 3:
	modn = 0;

	s.setLocation(alias.getAnchor(1));
	e.setLocation(alias.getAnchor(2));

	sort();

	// Segments bend at fixed parameters 0, the arrow fraction and 1; other elements bend at the
	// clipping flats incident to them.
	if( ! (((ViewPortElement)alias).idea instanceof PGSegment ) )
	{

          incidences = ((ViewPortElement)alias).idea.incidences;


	  makeMod(incidences.size());

	  // The parameter is measured on the axis with the larger extent, so the division uses the
	  // bigger difference; with s.x=100, e.x=300 and a clip point at 150, 0.25 is inserted.
	  if (Math.abs(s.getX()-e.getX())>
		  Math.abs(s.getY()-e.getY()))
	  {
	    for (int j = 0;j<incidences.size();j++)
	    {
	      PGFlat tmp = (PGFlat) incidences.elementAt(j);
	      if (	    (tmp instanceof PGFlat) &&
		  ((PGFlat)tmp).isClipper())
		{
		  port.toPoint(((PGFlat)tmp).coord,tmpp);
		  insert((tmpp.x-s.getX())/
		      (e.getX()-s.getX()));
		}
	    }
	  }
	  else
	  {
	    for (int j = 0;j<incidences.size();j++)
	    {
	      PGFlat tmp = (PGFlat) incidences.elementAt(j);
		if (	    (tmp instanceof PGFlat) &&
		    ((PGFlat)tmp).isClipper())
	      {
		port.toPoint(((PGFlat)tmp).coord,tmpp);
		insert((tmpp.y-s.getY())/
		    (e.getY()-s.getY()));
	      }
	    }
	  }
	}
	else
	{
	  makeMod(3);
	  insert(0);
	  insert(((ViewPortElement) alias).idea.arrowType.fraction/100.0);
	  insert(1.0);
	}
	v1x = s.getX()-e.getX();
	v1y = s.getY()-e.getY();
	v2x = v1y;
	v2y = -v1x;

        // bend the stroke between neighbouring positions in moda
        int j = 0;
        for (int i = 0;i<len;i++)
        {
          // Converts shapeX, which is 1 at s, into the parameter measured from s used in moda.
          x = 1-shapeX[i];

          while ((j < modn) && (x > moda[j])) j++;

          x1 = ((j < modn-1) ? moda[j  ] : moda[modn-1]);
          double x2 = ((j >       0) ? moda[j-1] : moda[0]);

          dx = x2-x1;

          // This factor is 0 at both neighbours and -1/4 halfway; squared and multiplied by 16*dx,
          // the offset at the midpoint is the interval length times shapeY, e.g. interval 0.2..0.6
          // gives 0.4*shapeY.
          x = (x-x1)*(x-x2)/(dx*dx);

          if (dx != 0)
          {
            x = -x*x*dx*16.0*shapeY[i];
          }
          else
            x=0;
          plx[i] = ((v1x * shapeX[i] + v2x * x) + e.getX());
          ply[i] = ((v1y * shapeX[i] + v2y * x) + e.getY());

          // Literal rendering discards the bend and uses the fixed-width mapping of case 1.
          if (alias.getLiteralRendering())
          {
            n = Math.sqrt(v1x*v1x+v1y*v1y);
            nv1x = v1x/n * sca;
            nv1y = v1y/n * sca;
            nv2x = nv1y;
            nv2y = -nv1x;

            plx[i] = ((v1x * shapeX[i] + nv2x * shapeY[i]) + e.getX());
            ply[i] = ((v1y * shapeX[i] + nv2y * shapeY[i]) + e.getY());
          }

          plxi[i] = (int) plx[i];
          plyi[i] = (int) ply[i];
        }
	break;
      case 4:

	s.setLocation(alias.getAnchor(1));

	double scale = 1;

	for (int i = 0;i<len;i++)
	{
	  // Scale is 1, so the shape is drawn at its own size, shifted to the first anchor.
	  plx[i] = ((scale * shapeX[i]) + s.getX());
	  ply[i] = ((scale * shapeY[i]) + s.getY());

	  plxi[i] = (int) plx[i];
	  plyi[i] = (int) ply[i];

	};
	break;
      case 5:
	s.setLocation(alias.getAnchor(1));
	e.setLocation(alias.getAnchor(2));

	modn = 0;
	incidences = ((ViewPortElement) alias).idea.incidences;

	makeMod(incidences.size() + 2);

	for (j = 0;j<incidences.size();j++)
	{
	  PGFlat tmp = (PGFlat) incidences.elementAt(j);
          if ((tmp instanceof PGFlat) && (tmp.appearance != null))
	  {
	    port.toPoint(tmp.coord,tmpp);
	    // atan2(dx, dy) measures the angle so that sin gives x and cos gives y, matching the
	    // plotting below.
	    insert(Math.atan2(tmpp.x-s.getX(),tmpp.y-s.getY()));
	  }
	}

	// wrap-around angles so every angle lies between two entries
	if (modn>0)
	{
	  // moda[modn-2] is the largest original angle here, so angles {0.5, 2.0} gain 0.5+2π and
	  // 2.0-2π, bracketing every angle.
	  insert(moda[0]+2*Math.PI);
	  insert(moda[modn-2]-2*Math.PI);
	}

        scale = ((EuclideanPort) alias.getPort()).scale;

	for (int i = 0;i<len;i++)
	{
	  double rad = shapeX[i];
	  double ang = shapeY[i];

	  if (modn != 0)
	  {
	    between(ang);

	    x = moda[actmod];
	    x1 = moda[actmod+1];
	    dx = x1-x;
	    // Same bump as case 3, scaled by 8/π so that a full gap of 2π gives 1 at its midpoint; rad
	    // is then pulled from 1 at incidence angles toward shapeX in between.
	    double x2 = (ang-x)*(ang-x1)/(dx*dx);

            x2 = (dx != 0) ? (-x2*x2*dx*8.0/Math.PI)
                         :0;

	    x2 = Math.abs(x2);

	    rad = (1-x2 + x2*rad);
	  }

	  // The distance from s is the second anchor's x value times the port scale times rad.
	  plx[i] = (((e.getX() * scale * rad * Math.sin(ang))+s.getX()));
	  ply[i] = (((e.getX() * scale * rad * Math.cos(ang))+s.getY()));

	  plxi[i] = (int) plx[i];
	  plyi[i] = (int) ply[i];

	};
	break;
    }

    bbx1 = plxi[0];
    bby1 = plyi[0];
    bbx2 = plxi[0];
    bby2 = plyi[0];

    // Index 0 is compared again, which leaves the box unchanged.
    for (int i = 0;i<len;i++)
    {
      bbx1 = ((bbx1 > plxi[i]) ? plxi[i] : bbx1);
      bby1 = ((bby1 > plyi[i]) ? plyi[i] : bby1);
      bbx2 = ((bbx2 < plxi[i]) ? plxi[i] : bbx2);
      bby2 = ((bby2 < plyi[i]) ? plyi[i] : bby2);
    }
  }

  public boolean isHotAll(int x,int y)
  {
    return isHot(x,y);
  }

  public boolean isHot(int x,int y)
  {
    // Geometric point shapes use the point's own hit test; its renderer is cleared for that call
    // and set back to this afterwards.
    if (alias instanceof EuclideanPoint &&
	((ScribbledShape)((ViewPortElement)alias).idea.special).isGeometric)
    {
      ((EuclideanPoint)alias).renderer = null;
      boolean b = ((EuclideanPoint)alias).isHot(x,y);
      ((EuclideanPoint)alias).renderer = this;
      return b;
    }

    // Rejects positions outside the polyline's box, widened by the 6-pixel margin used below.
    if ((x < bbx1-6) || (x > bbx2+6) || (y < bby1-6) || (y > bby2+6))
      {
        return false;
      }

    for (int i = 0;i<len-1;i++)
    {
      int x1 = (int) plx[i],
	  y1 = (int) ply[i],
	  x2 = (int) plx[i+1],
	  y2 = (int) ply[i+1];


      int xx1 = ((x1 < x2) ? x1 : x2),
	  xx2 = ((x1 < x2) ? x2 : x1),
	  yy1 = ((y1 < y2) ? y1 : y2),
	  yy2 = ((y1 < y2) ? y2 : y1);
      if ((x > xx1-6) && (x < xx2+6) &&
	  (y > yy1-6) && (y < yy2+6))
      {
	// The dot product with the segment's unscaled normal equals the distance times nn, so
	// comparing with 6*nn avoids a division; segment (0,0)-(10,0) and point (5,4) give |-40| < 60,
	// a hit.
	double normx = y2-y1;
	double normy = -(x2-x1);
	double nn = Math.sqrt(normx*normx + normy*normy);
	double dist = (x-x1)*normx+(y-y1)*normy;

	if (((dist > 0) ? dist : -dist) < 6.0*nn) return true;
      }
    };
    return false;
  }
}

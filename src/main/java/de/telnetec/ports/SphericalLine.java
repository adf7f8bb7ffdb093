/*
 * Draws a line of a spherical view as a half-ellipse inside the disk of radius myPort.diameter
 * around myPort.trans, together with its point reflection through that center for the back side.
 * recalc first runs recalcMain. That maps the element's coordinates through the port's scale and
 * inverse transform, derives the ellipse's rotation s, c and tilt b and the drawn angle range
 * wstart..wend, and places the label. makePath then fills the integer polylines. draw and drawBack
 * only point plx/ply at the front or back arrays, so they show what the last recalc computed. Hit
 * tests and label dragging reuse the same angle formula and the coord vector left by recalc.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGFlat;
import de.telnetec.geometry.PGSegment;
import de.telnetec.math.Complex;
import de.telnetec.math.Point2D;
import de.telnetec.math.Vec;
import de.telnetec.toolkit.CGraphics;

import java.awt.Color;
import java.awt.Graphics;

/**
 *
 * Implementation for a spherical line port.
 * The Euclidean center of the sphere is myPort.trans
 * The Euclidean radius of the sphere is myPort.diameter
 *
 *
 */
public class SphericalLine extends GenericLine {
	
	/**
	 * used to determine the spherical coordinates of the segments   
	 */
	private double s, c, b, nn, norm, dia;
	/**
	 * Screen center of the sphere, copied from myPort.trans in recalcMain; path points and angle
	 * tests are measured relative to it.
	 */
	private int tx, ty;
	/**
	 * Scratch vectors reused on each call: tmp and proj hold a pointer position before and after
	 * the inverse map, coord0 the raw coordinates, coord1 the scaled copy and coord the normalized
	 * line vector from the last recalcMain.
	 */
	private Vec proj=new Vec();
	private Vec tmp=new Vec();
	private Vec coord=new Vec();
	private Vec coord1=new Vec();
	private Vec coord0=new Vec();



	/**
	 * starting and ending angle of the curve in the range from 0 to Pi
	 * from wstart to wend is the part that needs to be rendered
	 */
	private double wstart, wend;

	/**
	 * Segment end angles in their original order, before wstart/wend are sorted or widened by the
	 * overhang; drawArrow uses them so arrows follow the segment's own direction.
	 */
	private double wfirst, wsecond;

	/**
	 * pinf is the screen image of the line's point at infinity; dist is the complex scalar product
	 * used by hit tests and the label side test.
	 */
	private Point2D pinf=new Point2D();
	private Complex dist=new Complex();

	/**
	 * Curve point 0.0001 further along than the label anchor, used to get the local tangent and
	 * from it a normal.
	 */
	private Point2D lPosEps;


	/* the curve is made up from two parts
	 * plFX, plFY contain the coordinates of one part (the front)
	 * plBX, plBY contain the corresponding reflection of those points
	 */
	private int [] pl1Fx, pl1Fy;
	private int [] pl1Bx, pl1By;
	private int [] pl2Fx, pl2Fy;
	private int [] pl2Bx, pl2By;

	private double [] dpl1Fx, dpl1Fy;
	private double [] dpl1Bx, dpl1By;
	private double [] dpl2Fx, dpl2Fy;
	private double [] dpl2Bx, dpl2By;

	/**
	 * True when the visible part is drawn as two pieces, [0, wstart] and [wend, pi]; path filling,
	 * drawing, labels, arrows and hit tests all branch on it.
	 */
	private boolean twoBranches=false;

	/* these variables point to the line that is 
	 * currently drawn - so at least one of them 
	 * will point to one of the "real arrays" on 
	 * which the calculations happen.
	 */ 
	private int [] plx,ply;
	
	/**
	 * Sign of dist.re recorded by setLabelMouseOffset; it starts at 0.0, so updateLabelOffset sets
	 * flipped to false until that method has run.
	 */
	private double offsign;

	/**
	 * Samples per branch; dlen = len - 1 so the last sample lands exactly on the end angle. The
	 * arrays hold len + 1 entries, of which makePath and drawPolyline use len.
	 */
	private final int len=41;
	private double dlen;
	
	private double pi=Math.PI;

	/**
	 * constructor for the artist/creator mechanism
	 * doesn't do all the work needed for the
	 * initialization, which happens in init
	 *
	 */
	SphericalLine() {};

	/**
	 * Builds a new line on the same element and port through the full constructor, so its path
	 * arrays are separate and hold zeros until recalc runs.
	 */
	public ViewPortElement getCopy() {
		return new SphericalLine(idea,(SphericalPort)myPort);
	}
		
	/**
	 * real constructor. Creates all the necessary data structures
	 */
	SphericalLine(PGElement p, SphericalPort vp) {
		// Allocates the same buffers as init; one of the two must run before recalc, because the
		// no-argument constructor leaves every path array null and dlen 0.
		super(p,vp);
		dlen=len-1;
		pl1Fx = new int [len+1];
		pl1Fy = new int [len+1];
		pl1Bx = new int [len+1];
		pl1By = new int [len+1];
		pl2Fx = new int [len+1];
		pl2Fy = new int [len+1];
		pl2Bx = new int [len+1];
		pl2By = new int [len+1];

		dpl1Fx = new double [len+1];
		dpl1Fy = new double [len+1];
		dpl1Bx = new double [len+1];
		dpl1By = new double [len+1];
		dpl2Fx = new double [len+1];
		dpl2Fy = new double [len+1];
		dpl2Bx = new double [len+1];
		dpl2By = new double [len+1];

		lPosEps = new Point2D();
		lPos = new Point2D();
		tp = new Point2D();
		labelPosition=((PGFlat)idea).labelPos;
	}

	/**
	 * init method for manually created objects
	 * they aren't usable until this has been run
	 * since we have objects for which the actual
	 * application is unknown
	 */
	ViewPortElement init(PGElement p, SphericalPort vp) {
		// Repeats the constructor's allocation for objects made by the no-argument constructor and
		// returns this so the call can be chained.
		super.init(p,vp);
		dlen=len-1;
		pl1Fx = new int [len+1];
		pl1Fy = new int [len+1];
		pl1Bx = new int [len+1];
		pl1By = new int [len+1];
		pl2Fx = new int [len+1];
		pl2Fy = new int [len+1];
		pl2Bx = new int [len+1];
		pl2By = new int [len+1];

		dpl1Fx = new double [len+1];
		dpl1Fy = new double [len+1];
		dpl1Bx = new double [len+1];
		dpl1By = new double [len+1];
		dpl2Fx = new double [len+1];
		dpl2Fy = new double [len+1];
		dpl2Bx = new double [len+1];
		dpl2By = new double [len+1];

		lPosEps = new Point2D();
		lPos = new Point2D();
		tp = new Point2D();
		labelPosition=((PGFlat)idea).labelPos;
		return this;
	}

	/**
	 * Fills every field the path, hit tests and labels read. Clipping mode 2 on a non-segment with
	 * more than one incidence uses getExtremes. Mode 1 clips between the two input elements'
	 * coordinates, and a segment otherwise uses its endpoints. These calls may set clipped, so it
	 * is reset first.
	 */
	private void recalcMain() {
		double l;
		clipped=false;
		Appearance app = getAppearance();
		SphericalPort myPort = (SphericalPort) this.myPort;

		if ((app.clipping == 2)
			&& (idea.incidences.size() > 1)
			&& !(idea instanceof PGSegment)) {
			getExtremes();
		} else if (app.clipping == 1) {
			PGElement in[] = idea.algorithm.getInput();
			setExtremeCoords(((PGFlat) in[0]).coord, ((PGFlat) in[1]).coord);
		} else if (idea instanceof PGSegment) {
			setExtremeCoords(((PGSegment) idea).a, ((PGSegment) idea).b);
		}

		valid = idea.valid && (idea.real || myPort.complex);

		// After a trace's run protectCoord is true, so its next recalc keeps the coordinates
		// already in coord0 instead of rereading the element.
		if (!protectCoord) {
			coord0.assign(((PGFlat) idea).coord);
		}
		protectCoord = isATrace;
		
		// Multiplying by myPort.scal before the inverse map matches the division by scal in isHot
		// and the label methods, so all of them compare vectors in the same space.
		coord1.assign(coord0);
		double sc=myPort.scal;
		coord1.re1*=sc;coord1.re2*=sc;
		coord1.im1*=sc;coord1.im2*=sc;
		myPort.map.inversetfm(coord1,coord);
		coord.normalizeAbs();
		// (s, c) is the negated unit direction of the vector's x-y part and b its z part. A point
		// at angle w is then dia*sin(w)*b*(c, s) + dia*cos(w)*(-s, c), a half-ellipse with axes
		// dia and dia*|b|.
		nn     = Math.sqrt(coord.re1 * coord.re1 + coord.re2 * coord.re2);
		s      = -coord.re2 / nn;
		c      = -coord.re1 / nn;
		b      =  coord.re3;
		norm=1;
		dia=myPort.diameter;
		tx=myPort.trans.x;;
		ty=myPort.trans.y;;
		double winf;
		// An angle is recovered from a screen point by projecting its offset on (-s, c) and
		// dividing by dia, which gives cos w; e.g. a point dia/2 along that axis gives acos(0.5),
		// about 1.047.
		if (clipped) {
			tmp.assign(0,0,1).cross(((PGFlat)idea).coord);
			myPort.toPoint(tmp,1,pinf);
			l=(-(start.getX()-tx)*s+(start.getY()-ty)*c)/dia;
			wstart=Math.acos(l);
			wfirst=wstart;
			l=(-(end.getX()-tx)*s+(end.getY()-ty)*c)/dia;
			wend=Math.acos(l);
			wsecond=wend;

			l=(-(pinf.getX()-tx)*s+(pinf.getY()-ty)*c)/dia;
			winf=Math.acos(l);
			// wstart/wend are put in ascending order for path filling, while wfirst/wsecond keep
			// the original order for arrows.
			if (wend<wstart) {
				double dd=wstart;
				wstart=wend;
				wend=dd;
			}
		} else {
			wstart=0;wend=pi;
			winf=0;
		}
		// If winf lies strictly between the ends, the drawn part is the complement [0, wstart]
		// plus [wend, pi]; e.g. ends 0.5 and 2 with winf 1 give (2-1)*(0.5-1) < 0. Unclipped lines
		// give a product of 0 and stay one branch.
		twoBranches=(wend-winf)*(wstart-winf)<0;
		if (app.overlap>0) {
			doOverhangThings((100.0+app.overlap)/100.0);
		}
		
		if (app.labeled & !isATrace) {
			doLabelThings(app, myPort);
		}

	}
	/**
	 * Widens the angle interval about its midpoint to factor times its length; e.g. wstart 1, wend
	 * 2 and factor 1.2 give ss 0.9 and ee 2.1. An end pushed below 0 or above pi wraps to the
	 * other end of [0, pi] and switches to two branches, and if both ends overflow the whole range
	 * is drawn. For two branches, the arc from wend to wstart + pi is widened the same way and
	 * shifted back.
	 */
	private void doOverhangThings(double factor) {
		if (twoBranches) {
			double ee=((wstart+pi)*(1+factor)+wend*(1-factor))/2-pi;
			double ss=(wend*(1+factor)+(wstart+pi)*(1-factor))/2;
			wstart=ee;wend=ss;
		} else {
			double ee=(wend*(1+factor)+wstart*(1-factor))/2;
			double ss=(wstart*(1+factor)+wend*(1-factor))/2;
			if (ss>=0 && ee<=pi) {
				wstart=ss;wend=ee;
			} else if (ss<0 && ee<=pi) {
				wstart=ee;wend=pi+ss;
				twoBranches=true;
			} else if (ss>=0 && ee>pi) {
				wstart=-pi+ee;wend=ss;
				twoBranches=true;
			} else if (ss<0 && ee>pi) {
				wstart=0;wend=pi;
			}
		}
	}
	/**
	 * Puts the label at fraction lr of the visible arc, measured from wstart when sign is 1 and
	 * from wend otherwise. For two branches the arc runs from wend - pi to wstart, and a negative
	 * result wraps by pi. tp keeps the point on the curve, while lPos is moved to the text origin.
	 */
	private void doLabelThings(Appearance app, SphericalPort myPort) {
		double w;

		labelPosition.update(((PGFlat)idea).coord);
		off = labelPosition.loff + app.polarSize;
		double lr=labelPosition.lratio(clipped);
		if (labelPosition.sign == 1) {
			if (!twoBranches) {
				w = (wend - wstart) * lr + wstart;
			} else {
				w = (wstart - wend + pi) * lr + wend - pi;
				if (w<0) w+=pi;
			}
		} else {
			if (!twoBranches) {
				w = (wstart - wend) * lr + wend;
			} else {
				w = (wstart - wend + pi) * (1-lr) + wend - pi;
				if (w<0) w+=pi;
			}
		}

		double x1, y1;
		x1=dia*Math.sin(w);
		y1=dia*Math.cos(w);
		lPos.setLocation(c * x1 * b - s * y1 + tx, s * x1 * b + c * y1 + ty);

		x1=dia*Math.sin(w+0.0001);
		y1=dia*Math.cos(w+0.0001);
		lPosEps.setLocation(
			c * x1 * b - s * y1 + tx,
			s * x1 * b + c * y1 + ty);
			
		tp.setLocation(lPos);

		// The difference of the two nearby points, swapped and negated, is normal to the curve at
		// the label; it is then scaled to unit length.
		double normy = lPos.getX() - lPosEps.getX();
		double normx = -(lPos.getY() - lPosEps.getY());
		double nn = Math.sqrt(normx * normx + normy * normy);
		normx /= nn;
		normy /= nn;
		off = labelPosition.loff + app.polarSize;

		double dx = lPos.getX() - myPort.trans.x;
		double dy = lPos.getY() - myPort.trans.y;
		// An anchor outside the circle of squared radius dia² - 100 is moved onto the rim, with
		// the corner taken from its quadrant: dx > 0 with dy < 0 gives 0, dx > 0 otherwise 1, dx
		// <= 0 with dy >= 0 gives 2, else 3.
		boolean rand =
			dx * dx + dy * dy
				> myPort.diameter * myPort.diameter
					- 100;
		if (rand) {
			double nr = Math.sqrt(dx * dx + dy * dy);
			lPos.setLocation(
				dx / nr * myPort.diameter + myPort.trans.x,
				dy / nr * myPort.diameter + myPort.trans.y);
			where = dx > 0 ? (dy < 0 ? 0 : 1) : (dy < 0 ? 3 : 2);
		} else {
			where = normx * normy < 0 ? 0 : 1;
			// Otherwise the corner follows the normal's quadrant, and 2 is added when flipped
			// equals the side test on normx times sign (normy when normx is 0).
			if (labelPosition.flipped
				== (normx * labelPosition.sign > 0
					|| (normx == 0 && normy * labelPosition.sign > 0)))
				where += 2;
		}
		int lw = idea.kernel.defaults.fontData.labelFM
					.stringWidth(idea.name)
			+ 2 * off;

		// Corners 2 and 3 shift left by text width plus off, so the text ends off pixels left of
		// the anchor; 0 and 3 move up by labelD + off, 1 and 2 down by labelA + off.
		int xoff = 0, yoff = 0;
		switch (where) {
				case 0 :
					xoff = off;
					yoff = -idea.kernel.defaults.fontData.labelD - off;
					break;
				case 1 :
					xoff = off;
					yoff = idea.kernel.defaults.fontData.labelA + off;
					break;
				case 2 :
					xoff = -lw + off;
					yoff = idea.kernel.defaults.fontData.labelA + off;
					break;
				case 3 :
					xoff = -lw + off;
					yoff = -idea.kernel.defaults.fontData.labelD - off;
					break;
				default :
					break;
		}
		lPos.setLocation(lPos.getX() + xoff, lPos.getY() + yoff);

	}
	
	/**
	 * Samples len points evenly from wstart to wend inclusive; with len 41 a range 0..pi steps by
	 * pi/40. Each front point is truncated to int before the center is added, and its back partner
	 * is the reflection 2*tx - x, 2*ty - y. The parameters shadow the fields, so recalc picks each
	 * branch's range.
	 */
	private void makePath(double wstart, double wend, int[] plFx, int[] plFy, int[] plBx, int[] plBy) {
		
		double wdelta = (wend - wstart) / dlen;
		double w=wstart;
		double x1,y1;
		int txx=2*tx,tyy=2*ty;
		for (int i = 0; i < len; i++) {
			x1=dia*Math.sin(w);
			y1=dia*Math.cos(w);
			plFx[i] = (int)(c * x1 * b - s * y1) + tx;
			plFy[i] = (int)(s * x1 * b + c * y1) + ty;
			plBx[i] = txx - plFx[i];
			plBy[i] = tyy - plFy[i];
			w += wdelta;
		}
	}
	/**
	 * With two branches both array sets are filled; with one branch only set 1 is, and set 2 keeps
	 * stale values that draw skips while twoBranches is false.
	 */
	public void recalc() {
		recalcMain();
		if (twoBranches) {
			makePath(0,wstart,pl1Fx,pl1Fy,pl1Bx,pl1By);
			makePath(wend,pi,pl2Fx,pl2Fy,pl2Bx,pl2By);
		} else {
			makePath(wstart,wend,pl1Fx,pl1Fy,pl1Bx,pl1By);
		}
	}

	/**
	 * Front pass: points plx/ply at branch 1 and, for two branches, branch 2, because the private
	 * draw reads only those fields.
	 */
	public void draw(Graphics g) {
		if (!selectionMaster.isSelected() && !isVisible())
			return;
		plx=pl1Fx; ply=pl1Fy;
		draw(g,true);
		if (twoBranches) {
			plx=pl2Fx; ply=pl2Fy;
			draw(g,true);
		}
	}

	/**
	 * Back pass over the reflected arrays; draw(g, false) dims the colors.
	 */
	public void drawBack(Graphics g) {
		if (!selectionMaster.isSelected() && !isVisible())
			return;

		plx=pl1Bx; ply=pl1By;
		draw(g,false);
		if (twoBranches) {
			plx=pl2Bx; ply=pl2By;
			draw(g,false);
		}
	}
	/**
	 * Normalized copies of the clip ends, refreshed each time setExtremeCoords runs.
	 */
	Vec ends = new Vec();
	Vec starts = new Vec();

	/**
	 * @see de.telnetec.ports.GenericLine#setExtremeCoords(de.telnetec.math.Vec, de.telnetec.math.Vec)
	 */
	protected void setExtremeCoords(Vec a, Vec b) {
		super.setExtremeCoords(a, b);
		starts.assign(a).normalizeAbs();
		ends.assign(b).normalizeAbs();
	}
	/**
	 * Mode 0 or a missing ArrowType draws nothing; mode 1 draws one arrow at fraction f, mode 2 a
	 * reversed arrow at 1 - f, mode 3 both. The fraction is stored in percent and divided by 100.
	 */
	private void drawArrow(Graphics g, Color col, boolean front) {
		int arrowMode, arrowSize, arrowType;
		double f;

		ArrowType at = idea.arrowType;
		if ((at == null) || (at.getMode() == 0))
			return;

		arrowSize = at.getSize();
		f = at.getFraction() / 100.;
		arrowMode = at.getMode();
		arrowType = at.getType();

		if ((arrowMode == 1)
			|| (arrowMode == 3))
			drawArrow(f, arrowSize, arrowType, g, 1, front);
		if ((arrowMode == 2)
			|| (arrowMode == 3))
			drawArrow(1 - f, arrowSize, arrowType, g, -1, front);
	}

	/**
	 * Builds the arrow on the unit sphere. The point at angle w gets depth sqrt(1 - x² - y²), and
	 * the direction is a 0.01 finite step along the curve, normalized and oriented by sign. The
	 * side vector is the cross product of point and direction.
	 */
	private void drawArrow(
		double f,
		int arrowSize,
		int arrowType,
		Graphics g,
		int sig,
		boolean front) {
		double w = 0;
		int sign=-sig;
		
		/* either the display goes over the end of the segment and sign has to be flipped
		 * or we don't go over the end and the segments realized as two branches and
		 * sign has to be flipped
		 */
		if ((twoBranches && (wfirst!=wstart)) || (!twoBranches && (wfirst==wstart))) sign*=-1;
		
		// Interpolates between the unsorted angles. For two branches it goes the other way round
		// through pi, giving wfirst at f = 0 and wsecond, after the wrap, at f = 1.
		w = (wsecond - wfirst) * f + wfirst;
		if (twoBranches) {
			w = (wfirst - wsecond + pi) * (1-f) + wsecond - pi;
			if (w<0) w+=pi;
		}
		
		
			double x1 = Math.sin(w);
			double y1 = Math.cos(w);
			double x2 = Math.sin(w+0.01);
			double y2 = Math.cos(w+0.01);
			
			double xx1 = c * x1 * b - s * y1;
			double yy1 = s * x1 * b + c * y1;
			double zz1 = Math.sqrt(1-xx1*xx1-yy1*yy1);
			double xx2 = c * x2 * b - s * y2;
			double yy2 = s * x2 * b + c * y2;
			double zz2 = Math.sqrt(1-xx2*xx2-yy2*yy2);
			
			double dx = xx1-xx2;
			double dy = yy1-yy2;
			double dz = zz1-zz2;
			
			double n = Math.sqrt(dx*dx+dy*dy+dz*dz);
			dx/=(n*sign);dy/=(n*sign);dz/=(n*sign);
			
			double nx=yy1*dz-zz1*dy;
			double ny=zz1*dx-xx1*dz;
			double nz=xx1*dy-yy1*dx;
			n=Math.sqrt(nx*nx+ny*ny+nz*nz);
			nx/=n;ny/=n;nz/=n;
			
			
			
			
			// The tip is the curve point. The barbs sit 0.01*arrowSize along the direction and
			// 0.005*arrowSize to each side, point 4 on the axis at 0.01*arrowSize, and points 5
			// and 6 at 0.015*arrowSize; size 10 puts the barbs 0.1 and 0.05 radii away.
			double ptx1 = xx1;
			double pty1 = yy1;
			double ptx2 = xx1+dx*0.01*arrowSize-nx*0.005*arrowSize;
			double pty2 = yy1+dy*0.01*arrowSize-ny*0.005*arrowSize;
			double ptx3 = xx1+dx*0.01*arrowSize+nx*0.005*arrowSize;
			double pty3 = yy1+dy*0.01*arrowSize+ny*0.005*arrowSize;
			
			double ptx4 = xx1+dx*0.01*arrowSize;
			double pty4 = yy1+dy*0.01*arrowSize;
			double ptx5 = xx1+dx*0.015*arrowSize+nx*0.005*arrowSize;
			double pty5 = yy1+dy*0.015*arrowSize+ny*0.005*arrowSize;
			double ptx6 = xx1+dx*0.015*arrowSize-nx*0.005*arrowSize;
			double pty6 = yy1+dy*0.015*arrowSize-ny*0.005*arrowSize;
			
			// Negating dia for the back pass maps every point through the center, like makePath's
			// back arrays; it is restored afterwards so later code sees the real radius.
			if (!front) {
				dia*=-1;
			}
			
			// then "project" the coords
			ptx1 = ptx1 * dia + tx;
			pty1 = pty1 * dia + ty;
			ptx2 = ptx2 * dia + tx;
			pty2 = pty2 * dia + ty;
			ptx3 = ptx3 * dia + tx;
			pty3 = pty3 * dia + ty;
			ptx4 = ptx4 * dia + tx;
			pty4 = pty4 * dia + ty;
			ptx5 = ptx5 * dia + tx;
			pty5 = pty5 * dia + ty;
			ptx6 = ptx6 * dia + tx;
			pty6 = pty6 * dia + ty;
			
			if (!front) {
				dia*=-1;
			}
			
			CGraphics.drawArrowFinal(
				arrowType,
				g,
				ptx1,
				pty1,
				ptx4,
				pty4,
				ptx2,pty2,ptx3,pty3,ptx5,pty5,ptx6,pty6,idea.getAppearance().polarSize);
 	}


	/**
	 * Renders plx/ply with a pen width of polarSize capped at 3 by redrawing at small pixel
	 * offsets; each translate sequence sums to zero, so g ends where it started. A selected
	 * element first gets a wider halo in the highlight color, and sizes 0 or below draw no line.
	 */
	private void draw(Graphics g, boolean front) {
		
		if (!valid)
			return;
			
		Appearance app=getAppearance();
		int size=app.polarSize;
		if (size>3) size=3;
		
		Color highlightColor, mainColor;
		
		highlightColor=proposedHighlight();
		mainColor=proposedMainColor();
		
		if (!front) {
			highlightColor=dimToBack(highlightColor);
			mainColor=dimToBack(mainColor);
		}
		
		if (drawSelected()) {
			g.setColor(highlightColor);
			switch (size) {
				case 1:
					g.translate(-1,  0);g.drawPolyline(plx, ply, len);
					g.translate( 1, -1);g.drawPolyline(plx,ply,len);
					g.translate( 1, 1);g.drawPolyline(plx,ply,len);
					g.translate(-1, 1);g.drawPolyline(plx,ply,len);
					g.translate( 0, -1);
					break;
				case 2:
					// warning, this is not just a simple enhancement 
					// of the drawing for size 1
					// we need to adjust the radius because our lines
					// should end up in the good distance from the dot
					 g.translate(-2, 0);g.drawPolyline(plx,ply,len);
					 g.translate( 1, -1);g.drawPolyline(plx,ply,len);
					 g.translate( 1, -1);g.drawPolyline(plx,ply,len);
					 g.translate( 1, 1);g.drawPolyline(plx,ply,len);
					 g.translate( 1, 1);g.drawPolyline(plx,ply,len);
					 g.translate(-1, 1);g.drawPolyline(plx,ply,len);
					 g.translate(-1, 1);g.drawPolyline(plx,ply,len);
					 g.translate(-1, -1);g.drawPolyline(plx,ply,len);
					 g.translate( 1, -1);
					 break;
				case 3:
					// here we need to adjust the radius even more
					 g.translate(-3, -1);g.drawPolyline(plx,ply,len);
					 g.translate( 1, -1);g.drawPolyline(plx,ply,len);
					 g.translate( 1, -1);g.drawPolyline(plx,ply,len);
					 g.translate( 2, 0);g.drawPolyline(plx,ply,len);
					 g.translate( 1, 1);g.drawPolyline(plx,ply,len);
					 g.translate( 1, 1);g.drawPolyline(plx,ply,len);
					 g.translate( 0, 2);g.drawPolyline(plx,ply,len);
					 g.translate(-1, 1);g.drawPolyline(plx,ply,len);
					 g.translate(-1, 1);g.drawPolyline(plx,ply,len);
					 g.translate(-2, 0);g.drawPolyline(plx,ply,len);
					 g.translate(-1, -1);g.drawPolyline(plx,ply,len);
					 g.translate(-1, -1);g.drawPolyline(plx,ply,len);
					 g.translate( 3, -1);
					 break;
		      }
		}
		g.setColor(mainColor);
		
		
		// Size 2 falls through into case 1, giving four offset copies plus the center line; size 3
		// draws a ring of 16 offsets around the center.
		switch (size) {
			case 2:
				g.translate(-1, 0);  g.drawPolyline(plx,ply,len);
				g.translate(1,-1);   g.drawPolyline(plx,ply,len);
				g.translate(1,1);    g.drawPolyline(plx,ply,len);
				g.translate(-1,1);   g.drawPolyline(plx,ply,len);
				g.translate(0,-1);
			case 1:
				g.drawPolyline(plx,ply,len);
				break;
			case 3:
				g.translate(-2, 0);  g.drawPolyline(plx,ply,len);
				g.translate(0,-1);   g.drawPolyline(plx,ply,len);
				g.translate(1,0);    g.drawPolyline(plx,ply,len);
				g.translate(0,-1);   g.drawPolyline(plx,ply,len);
				g.translate(1,0);    g.drawPolyline(plx,ply,len);
				g.translate(1,0);    g.drawPolyline(plx,ply,len);
				g.translate(0, 1);   g.drawPolyline(plx,ply,len);
				g.translate(1,0);    g.drawPolyline(plx,ply,len);
				g.translate(0, 1);   g.drawPolyline(plx,ply,len);
				g.translate(0, 1);   g.drawPolyline(plx,ply,len);
				g.translate(-1, 0);  g.drawPolyline(plx,ply,len);
				g.translate(0, 1);   g.drawPolyline(plx,ply,len);
				g.translate(-1,0);   g.drawPolyline(plx,ply,len);
				g.translate(-1,0);   g.drawPolyline(plx,ply,len);
				g.translate(0,-1);   g.drawPolyline(plx,ply,len);
				g.translate(-1,0);   g.drawPolyline(plx,ply,len);
				g.translate(2,-1);
				break;
      
			default:
		}
		
		
		// Only segments carry arrows, drawn after the line so they lie on top of it.
		if (idea instanceof PGSegment) {
			drawArrow(g,mainColor, front);
		}
		
	}
	
	/**
	 * Same angle test as recalcMain: inside the open interval (wstart, wend), or outside it for
	 * two branches. A point beyond the disk gives |l| > 1, acos returns NaN, and both comparisons
	 * are false.
	 */
	private boolean inAngleRange(int x, int y) {
		double l = (-(x - tx) * s + (y - ty) * c) / dia;
		double wtest = Math.acos(l);
		if (twoBranches) {
			return ((wtest<wstart) || (wtest>wend));
		}
		return ((wtest>wstart) && (wtest<wend));
	}

	/**
	 * Undoes the port scale and transform for the pointer and takes its complex scalar product
	 * with coord; a hit needs magnitude under 0.03, since norm is 1. Clipped lines also require
	 * the pointer inside the drawn angle range, and visibility at or below hotVisibility never
	 * hits.
	 */
	public boolean isHot(int x, int y) {
		if (clipped) {
			if (!inAngleRange(x,y)) return false;
		}
		if (getAppearance().visibility<=myPort.hotVisibility) return false;
		((SphericalPort) myPort).toVec(x, y, tmp);
		double sc=((SphericalPort) myPort).scal;
		tmp.re1/=sc;tmp.re2/=sc;
		tmp.im1/=sc;tmp.im2/=sc;
		((SphericalPort) myPort).map.inversetfm(tmp,proj);
		dist.scalarProduct(proj, coord);
		double dd=Math.sqrt(dist.abs2())/norm;
		return (dd > 0 ? dd : -dd) < 0.03 && valid;
	}

	/**
	 * Hit box around the text origin, extended 5 pixels past the string width, the ascent above
	 * and the descent below.
	 */
	public boolean isLabelHot(int x, int y) {
		int lx = (int) lPos.getX();
		int ly = (int) lPos.getY();
		int lwidth = idea.kernel.defaults.fontData.labelFM.stringWidth(idea.name);
		return getAppearance().labeled
			&& (lx - x < 5)
			&& (x - lx < lwidth + 5)
			&& (y - ly < idea.kernel.defaults.fontData.labelD + 5)
			&& (ly - y
				< idea.kernel.defaults.fontData.labelA + 5);
	}
	
	/**
	 * Returns acos(cos w)/pi, written as (pi/2 - asin(di))/pi with di clamped to [-1, 1]. A point
	 * on the axis through the center gives di 0 and r 0.5, and sign -1 mirrors r to 1 - r.
	 */
	private double labelRatio(double x, double y) {
		double nx=(x-tx)/dia;
		double ny=(y-ty)/dia;
		double di=-nx*s + ny*c;
		di=(di>1) ? 1: di < -1 ? -1: di;
		double r=(-Math.asin(di)+pi/2)/pi;
		if (labelPosition.sign == -1) r = 1 - r;
		if (r<0) r+=1;
		
		
		return r;
	}

	/**
	 * flipped becomes true when the pointer's side of the line differs from the side recorded in
	 * offsign. The ratio, clamped to [0, 1], moves the label along the curve.
	 */
	public void updateLabelOffset(int xx, int yy) {
		myPort.toVec(xx, yy, tmp);
		double sc=((SphericalPort) myPort).scal;
		tmp.re1/=sc;tmp.re2/=sc;
		tmp.im1/=sc;tmp.im2/=sc;
		((SphericalPort) myPort).map.inversetfm(tmp,proj);
		dist.scalarProduct(proj, coord);
		labelPosition.flipped = (offsign * (double)dist.re < 0);
		double r = labelRatio(xx,yy);
		r=(r > 1) ? 1 : ((r < 0) ? 0 : r);
		labelPosition.setLratio(r, clipped);
	}

	/**
	 * Records which side of the line the pointer is on, inverted if the label is already flipped,
	 * for updateLabelOffset to compare against.
	 */
	public void setLabelMouseOffset(int xx, int yy) {
		myPort.toVec(xx, yy, tmp);
		double sc=((SphericalPort) myPort).scal;
		tmp.re1/=sc;tmp.re2/=sc;
		tmp.im1/=sc;tmp.im2/=sc;
		((SphericalPort) myPort).map.inversetfm(tmp,proj);
		dist.scalarProduct(proj, coord);
		offsign = dist.re;
		if (labelPosition.flipped)
			offsign = -offsign;
	}
}

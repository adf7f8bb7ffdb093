/*
 * Draws the line with homogeneous coordinates (a, b, c) inside the circular view of a
 * HyperbolicPort. It is drawn as an arc of the circle centered at (−a/c, −b/c), or as a sampled
 * polyline when c is zero, the circle is too large, or the line is clipped to a parameter range.
 * recalc must run before draw, isHot, labelRatio and the label-drag methods, because it fills the
 * shared fields they read: a, b, c, z, dis, lstart, lend, the sample arrays, the circle fields and
 * the label anchor. Points on the line are parametrized by l, with l = ±1 on the boundary circle,
 * and the clipped path, the hit test and the label methods invert that parametrization from screen
 * points. During a label drag, setLabelMouseOffset must be called before updateLabelOffset.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGFlat;
import de.telnetec.geometry.PGLine;
import de.telnetec.geometry.PGSegment;
import de.telnetec.math.Complex;
import de.telnetec.math.Point2D;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class HyperbolicLine extends GenericLine {
	/**
	 * Circle of the arc in model units (mx, my, radiusSq) and in screen pixels (the S variants);
	 * recalc sets them only when c is nonzero.
	 */
	private double mx, my, radiusSq, mxS, myS, radiusSqS;
	private Vec tmp = new Vec();


	/**
	 * Screen samples of the polyline; the 101 slots hold the largest sample count recalc uses.
	 */
	private int px[], py[];
	private boolean isLine = false;
	private int count = 0;
	/**
	 * Parameter interval of the drawn part of the line; −1 and 1 are its two points on the
	 * boundary circle.
	 */
	private double lstart, lend;

	/**
	 * Clip endpoints rescaled to third coordinate 1; recalc later multiplies them by z.
	 */
	private Vec starth = new Vec(), endh = new Vec();
	/**
	 * True when a² + b² ≥ c², that is, when the line reaches the disk at all.
	 */
	private boolean visible = false;

	/**
	 * After a labeled recalc these hold the arc's center and radius in screen pixels, which
	 * labelRatio projects the mouse onto.
	 */
	private double lmx, lmy, lrad;

	public ViewPortElement init(PGElement pe, ViewPort po) { 
		super.init(pe, po);
		px=new int[101];
		py=new int[101];

		tp=new Point2D();
		lPos=new Point2D();
		labelPosition=((PGFlat)idea).labelPos;
		return this;
	}

	// computation vars
	Vec ex1=new Vec(),ex2=new Vec();
	Complex tmpc=new Complex();
	Point pp=new Point();
	Point2D dpp=new Point2D();

	private int labelSign;
	protected void setExtremeCoords(Vec a, Vec b) {
		super.setExtremeCoords(a, b);
		starth.assign(a).normalizeZ();
		endh.assign(b).normalizeZ();
	}

	private double a, b, c;
	private double z, dis;

	public void recalc() {
		double normx=0d;
		double normy=0d;

		HyperbolicPort myPort=(HyperbolicPort)this.myPort;

		clipped = false;
		Appearance app = getAppearance();
		// Segments are clipped to their two endpoints; other lines are clipped to their incidences
		// (clipping 2, more than one incidence) or to their two defining inputs (clipping 1).
		if (app.clipping==2 && idea.incidences.size()>1 && !(idea instanceof PGSegment)) {
			getExtremes();
		} else if (idea instanceof PGSegment) {
			setExtremeCoords(((PGSegment)idea).a, ((PGSegment)idea).b);
		} else if (app.clipping==1) {
			PGElement in[]=idea.algorithm.getInput();
			setExtremeCoords(
					((PGFlat)in[0]).coord,
					((PGFlat)in[1]).coord);
		}

		PGFlat idea=(PGFlat)this.idea;

		valid = idea.valid && (idea.real || myPort.complex);
		double l;
		a = idea.coord.re1;
		b = idea.coord.re2;
		c = idea.coord.re3;
		z = a*a+b*b;
		visible = z-c*c>=0;
		// Every point (−ac + l·b·dis, −bc − l·a·dis, z) has zero dot product with (a, b, c). Its
		// squared distance from the origin over z² is (c² + l²(z − c²))/z, which is 1 at l = ±1
		// and smallest at l = 0.
		dis = Math.sqrt(z-c*c);
		if (clipped) {
			isLine = true;

			starth.mul(z);
			endh.mul(z);

			// Solves re1 = −ac + l·b·dis or re2 = −bc − l·a·dis for l, using whichever of a and b
			// is larger in magnitude so the divisor is never the smaller one, which may be zero.
			if (a*a>b*b) {
				lstart = (starth.re2+b*c)/(-a*dis);
				lend = (endh.re2+b*c)/(-a*dis);
			} else {
				lstart = (starth.re1+a*c)/(b*dis);
				lend = (endh.re1+a*c)/(b*dis);
			}
			// Keeps lstart ≤ lend whatever the order of the endpoints.
			if (lend<lstart) {
				double swap=lstart;
				lstart=lend;
				lend=swap;
			}
			// Stretches the interval about its midpoint by 1 + overlap/100: lstart 0, lend 0.4 and
			// overlap 50 give factor 1.5, ss −0.1 and ee 0.5, so the length grows from 0.4 to 0.6.
			if (app.overlap>0) {
				double factor=app.overlap/100d+1d;
				double ee=(lend*(1+factor)+lstart*(1-factor))/2d;
				double ss=(lstart*(1+factor)+lend*(1-factor))/2d;
				lstart=ss;
				lend=ee;
			}
			// Clamping keeps every sample inside the boundary circle.
			if (lstart<-1) lstart=-1;
			if (lend>1) lend=1;

			// 100 equal steps give the 101 samples.
			double ldelta = (lend-lstart)/100d;
			l = lstart;
			for (int i = 0; i<=100; i++) {
				ex1.assign(-a*c+l*b*dis, -b*c-l*a*dis, z);
				myPort.toPoint(ex1, dpp);
				px[i] = (int)dpp.getX();
				py[i] = (int)dpp.getY();
				l+=ldelta;
			}
			count = 101;
		} else {
			lstart = -1;
			lend = 1;

			if (idea.coord.re3 != 0) {
				isLine = false;
				mx = -idea.coord.re1/idea.coord.re3;
				my = -idea.coord.re2/idea.coord.re3;
				// Radius² = |center|² − 1 makes the circle meet the unit circle at right angles.
				radiusSq = mx*mx+my*my-1;
				mxS = mx*myPort.scale+myPort.trans.x;
				myS = my*myPort.scale+myPort.trans.y;
				radiusSqS = radiusSq*myPort.scale*myPort.scale;
			}
			// A line through the center (c = 0) or a circle whose screen radius exceeds about 2449
			// pixels is drawn instead as 21 samples from l = −1 to 1 in steps of 0.1.
			if ((idea.coord.re3 == 0) ||
					(radiusSqS>6000000)) {
				isLine = true;
				double ldelta = 0.1d;
				l = -1;
				for (int i = 0; i<=20; i++) {
					ex1.assign(-a*c+l*b*dis, -b*c-l*a*dis, z);
					myPort.toPoint(ex1, dpp);
					px[i] = (int)dpp.getX();
					py[i] = (int)dpp.getY();
					l+=ldelta;
				}
				count = 21;
			}
		}
		if (app.labeled) {
			labelPosition.update(idea.coord);
			off = labelPosition.loff+app.polarSize;

			// lr is the stored label position as a fraction of the interval.
			double lr=labelPosition.lratio(clipped);

			double zz = idea.coord.re3;
			// Replacing zero with 1e-10 keeps the division finite; a line through the center then
			// gets a very distant center and a huge, nearly straight circle.
			if (zz==0) zz=0.0000000001d;
			lmx = -idea.coord.re1/zz;
			lmy = -idea.coord.re2/zz;
			double lradiusSq = lmx*lmx+lmy*lmy-1;
			double lmxS = lmx*myPort.scale+myPort.trans.x;
			double lmyS = lmy*myPort.scale+myPort.trans.y;
			lmx = lmxS;
			lmy = lmyS;
			double lradiusSqS = lradiusSq*myPort.scale*myPort.scale;
			double radiusS = Math.sqrt(lradiusSqS);
			lrad = radiusS;

			ex1.assign(-a*c+lstart*b*dis, -b*c-lstart*a*dis, z);
			ex2.assign(-a*c+lend*b*dis, -b*c-lend*a*dis, z);
			// The sign of the determinant of both ends and oCoord decides from which end lr is
			// measured. For lstart −1, lend 1 and lr 0.25, a negative sign gives l = −0.5 and
			// otherwise l = 0.5; labelSign records the choice for labelRatio.
			tmpc.det(ex1, ex2, labelPosition.oCoord); 
			if (tmpc.re<0) {
				l = (lend-lstart)*lr+lstart;
				labelSign = -1;
			} else {
				l = (lstart-lend)*lr+lend;
				labelSign = 1;
			}

			ex1.assign(-a*c+l*b*dis, -b*c-l*a*dis, z);
			myPort.toPoint(ex1, this.lPos);
			tp.setLocation(this.lPos);

			double dx=lPos.getX()-myPort.trans.x;
			double dy=lPos.getY()-myPort.trans.y;
			// Within the last few pixels of the boundary (squared distance above scale² − 100),
			// the boundary circle supplies the center and radius instead of the arc.
			boolean rand=(dx*dx+dy*dy>myPort.scale*myPort.scale-100);
			if (rand) {
				lmxS=myPort.trans.x;
				lmyS=myPort.trans.y;
				radiusS=myPort.scale;
			}

			// Unit vector from the circle center to the anchor; the label is pushed along it.
			normx=lPos.getX()-lmxS;
			normy=lPos.getY()-lmyS;
			double nn=Math.sqrt(normx*normx+normy*normy);
			normx /= nn;
			normy /= nn;

			off = labelPosition.loff + app.polarSize;

			// lh is the label height (ascent plus descent) and lw its width in pixels.
			int lh=idea.kernel.defaults.fontData.labelA+
			idea.kernel.defaults.fontData.labelD;
			int lw=idea.kernel.defaults.fontData.labelFM.
			stringWidth(idea.name);
			double lambda=0d;
			// Inside case: the box corner lying furthest along the normal in the anchor's quadrant
			// is moved onto the circle shrunk by off. If normx or normy is zero, no branch runs
			// and lambda stays 0.
			if ((labelPosition.flipped == (labelPosition.oCoord.re3>0))&& !rand) {
				radiusS -= off;
				if ((normx > 0) && (normy > 0)) {
					lambda = cornerPos(lw/2, lh/2, 
							lmxS, lmyS, 
							normx, normy,
							radiusS);
				}
				if ((normx < 0) && (normy < 0)) {
					lambda = cornerPos(-lw/2, -lh/2, 
							lmxS, lmyS, 
							normx, normy,
							radiusS);
				}
				if ((normx > 0) && (normy < 0)) {
					lambda = cornerPos(lw/2, -lh/2, 
							lmxS, lmyS, 
							normx, normy,
							radiusS);
				}
				if ((normx < 0) && (normy > 0)) {
					lambda = cornerPos(-lw/2, lh/2, 
							lmxS, lmyS, 
							normx, normy,
							radiusS);

				}
			} else {
				// Outside case: sw packs four comparisons into bits 8, 4, 2 and 1 that tell which
				// edge or corner of the box faces the circle. Edge cases slide along the normal
				// until that edge touches the circle grown by off, corner cases call cornerPos,
				// and unlisted values leave lambda 0.
				radiusS += off;
				lambda = 0d;

				double t1=(radiusS+lh/2)*normx;
				double t2=normy*lw/2d;
				double t3=(radiusS+lw/2)*normy;
				double t4=normx*lh/2d;
				int sw = 0;

				if (t1>t2) sw+=8;
				if (t1>-t2) sw+=4;
				if (t3>t4) sw+=2;
				if (t3>-t4) sw++;

				switch (sw) {
				case 0:
					lambda=cornerPos(lw/2, lh/2, 
							lmxS, lmyS, 
							normx, normy,
							radiusS);
					break;
				case 0+2:
					lambda=(lmxS-radiusS-lPos.getX()-lw/2)/normx;
					break;
				case 0+3:
					lambda=cornerPos(lw/2, -lh/2, 
							lmxS, lmyS, 
							normx, normy,
							radiusS);
					break;
				case 4+3:
					lambda=(lmyS+radiusS-lPos.getY()+lh/2)/normy;
					break;
				case 8+0:
					lambda=(lmyS-radiusS-lPos.getY()-lh/2)/normy;
					break;
				case 8+4:
					lambda=cornerPos(-lw/2, lh/2, 
							lmxS, lmyS, 
							normx, normy,
							radiusS);

					break;
				case 8+4+1:
					// The box's left edge ends at x = lmxS + radiusS, so the label sits right of
					// the circle.
					lambda=(lmxS+radiusS-lPos.getX()+lw/2)/normx;
					break;
				case 8+4+2+1:
					lambda=cornerPos(-lw/2, -lh/2, 
							lmxS, lmyS, 
							normx, normy,
							radiusS);
					break;
				}
			}

			// The box, centered on the anchor shifted by lambda along the normal, is turned into
			// the left end of the text baseline, which isLabelHot also expects.
			lPos.setLocation(lPos.getX()-lw/2+lambda*normx,
					lPos.getY()+lh/2-idea.kernel.defaults.fontData.labelD+
					lambda*normy);
		}
	}
	/**
	 * Returns the larger root λ of |lPos + (dx, dy) + λ·(nx, ny) − (mx, my)|² = r², placing that
	 * box corner on the circle; the normal must have unit length. Example: offset (3, 0), normal
	 * (1, 0) and r 5 give pp 3, qq −16 and λ = −3 + 5 = 2. When pp² < qq the square root is NaN.
	 */
	public double cornerPos(double dx, double dy, 
			double mx, double my, 
			double nx, double ny, double r) {

		double xx = lPos.getX()+dx-mx;
		double yy = lPos.getY()+dy-my;

		double pp=xx*nx+yy*ny;
		double qq=xx*xx+yy*yy-r*r;

		return (-pp+Math.sqrt(pp*pp-qq));
	}


	private void drawThin(Graphics g) {
		if (isLine) {
			g.drawPolyline(px, py, count); 
		} else {
			if (radiusSqS>=0) {
				// The radius is truncated to whole pixels before the bounding box is built.
				int r = (int)Math.sqrt(radiusSqS);
				g.drawOval((int)(mxS-r),
						(int)(myS-r),
						2*r, 2*r); 
			}
		}
	}

	/**
	 * Draws four copies shifted left, up, right and down by i; the translations sum to zero, so
	 * the origin of g is restored.
	 */
	private void drawThick(Graphics g, int i) {
		if (isLine) {
			g.translate(-i, 0);
			g.drawPolyline(px, py, count); 
			g.translate(i, -i);
			g.drawPolyline(px, py, count); 
			g.translate(i, i);
			g.drawPolyline(px, py, count); 
			g.translate(-i, i);
			g.drawPolyline(px, py, count); 
			g.translate(0, -i);
		} else {
			if (radiusSqS>=0) {
				int r = (int)Math.sqrt(radiusSqS);
				g.drawOval((int)(mxS-r),
						(int)(myS-r),
						2*r, 2*r); 
				// The ovals use the same four offsets, without translating g.
				g.drawOval((int)(mxS-r)-i,
						(int)(myS-r),
						2*r, 2*r); 
				g.drawOval((int)(mxS-r)+i,
						(int)(myS-r),
						2*r, 2*r); 
				g.drawOval((int)(mxS-r),
						(int)(myS-r)-i,
						2*r, 2*r); 
				g.drawOval((int)(mxS-r),
						(int)(myS-r)+i,
						2*r, 2*r); 
			}
		}
	}

	public void draw(Graphics g) { 
		// A selected line is still drawn while hidden, as long as it meets the disk.
		if (isVisible() || (selectionMaster.isSelected() && visible)) {
			Appearance app = getAppearance();
			int size=app.polarSize;
			// we cant do more
			if (size>3) size=3;

			Color mainColor=proposedMainColor();
			Color highlightColor=proposedHighlight();

			// The highlight is painted first at the widest offset, then the main color in nested
			// offsets on top, so a selection shows as a one-pixel halo.
			switch (size) {
			case 1:
				if (selectionMaster.isSelected()) {
					g.setColor(highlightColor); 
					drawThick(g, 1);
				}
				g.setColor(mainColor); 
				drawThin(g);
				break;
			case 2:
				if (selectionMaster.isSelected()) {
					g.setColor(highlightColor); 
					drawThick(g, 2);
				}
				g.setColor(mainColor); 
				drawThick(g, 1);
				drawThin(g);
				break;
			case 3:
				if (selectionMaster.isSelected()) {
					g.setColor(highlightColor); 
					drawThick(g, 3);
				}
				g.setColor(mainColor); 
				drawThick(g, 2);
				drawThick(g, 1);
				drawThin(g);
				break;
			}
		}
	}

	private final Vec t1=new Vec(), t2=new Vec();
	private final Complex dist1=new Complex(), dist2=new Complex();

	/**
	 * Converts a screen point to the parameter l as recalc does for the clip endpoints and
	 * requires it strictly between lstart and lend, so the endpoints themselves fail.
	 */
	private boolean inAngleRange(int x, int y) {
		myPort.toVec(x,y,tmp);
		tmp.mul(z);
		double ltest;
		if (a*a>b*b) {
			ltest =  (tmp.re2+b*c)/(-a*dis);
		} else {
			ltest = (tmp.re1+a*c)/(b*dis);
		}
		return (ltest>lstart&&ltest<lend);
	}

	public boolean isHot(int x, int y) { 
		if (clipped && !inAngleRange(x,y)) {
			return false;
		}

		// Elements whose visibility does not exceed the port's hotVisibility never react.
		if (getAppearance().visibility
		    	<=myPort.hotVisibility) {
			return false;
		}

		// Compares the line's values at (x ± 6, y), then at (x, y ± 6). A quotient with negative
		// real part puts the probes on opposite sides, so the line passes within 6 pixels; the
		// quotient also handles complex coordinates.
		myPort.toVec(x-6,y, t1);
		myPort.toVec(x+6,y, t2);
		dist1.scalarProduct(((PGLine)idea).coord, t1);
		dist2.scalarProduct(((PGLine)idea).coord, t2);
		dist1.div(dist2);
		if (dist1.re<0&& valid) {
			return true;
		}
		myPort.toVec(x,y+6, t1);
		myPort.toVec(x,y-6, t2);
		dist1.scalarProduct(((PGLine)idea).coord, t1);
		dist2.scalarProduct(((PGLine)idea).coord, t2);
		dist1.div(dist2);
		if (dist1.re<0&& valid) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isLabelHot(int x, int y) {
		int lx=(int)lPos.getX();
		int ly=(int)lPos.getY();
		int lwidth=idea.kernel.defaults.fontData.labelFM.stringWidth(idea.name);
		// The hot box runs from 5 pixels left of the baseline start to 5 past the text width, and
		// from ascent + 5 above to descent + 5 below the baseline.
		return (getAppearance().labeled&&
				(lx-x)<5 && (x-lx)<(lwidth+5) &&
				(y-ly)<(idea.kernel.defaults.fontData.labelD+5) &&
				(ly-y)<(idea.kernel.defaults.fontData.labelA+5));
	}

	/**
	 * Inverts the placement in recalc: the mouse is projected radially onto the arc's circle and
	 * converted to l. With labelSign 1, l = lend − (lend − lstart)·lr, so r = (lend − l)/(lend −
	 * lstart); labelSign −1 uses 1 − r.
	 */
	public double labelRatio(double x, double y) {
		// get closest point on trajectory
		double dx=x-lmx;
		double dy=y-lmy;
		double ra=Math.sqrt(dx*dx+dy*dy);
		double xx=lmx+dx/ra*lrad;
		double yy=lmy+dy/ra*lrad;

		myPort.toVec((int)xx, (int)yy, tmp);

		// FIXME: fix duplicated code!
		double ltest;
		tmp.mul(z);
		if (a*a>b*b) {
			ltest =  (tmp.re2+b*c)/(-a*dis);
		} else {
			ltest = (tmp.re1+a*c)/(b*dis);
		}

		double r=(lend-ltest)/(lend-lstart);
		if (labelSign==-1) {
			r=1-r;
		}

		// Near the boundary circle (squared length above 0.9995·z²) the ratio snaps to the nearer
		// end, 0 or 1.
		if ((tmp.re1*tmp.re1+tmp.re2*tmp.re2>0.9995*z*z)) {
			r = (r<0.5)?0:1;
			return r;
		} else
			return r;
	}

	/**
	 * setLabelMouseOffset sets these at the start of a drag, and each later updateLabelOffset
	 * reads them.
	 */
	double offdiff,offsign;

	/**
	 * Clamps the ratio to [0, 1] and stores it, then flips the label once the mouse's side of
	 * oCoord differs in sign from the side recorded when the drag began.
	 */
	public void updateLabelOffset(int xx, int yy) {
		double r=labelRatio(xx, yy)+offdiff;
		r = (r>1)?1:((r<0)?0:r);
		labelPosition.setLratio(r, clipped);

		myPort.toVec(xx, yy, tmp);
		tmpc.scalarProduct(tmp, labelPosition.oCoord);
		labelPosition.flipped =  ((offsign*tmpc.re)<0);
	}
	public void setLabelMouseOffset(int xx, int yy) {
		offdiff=0;

		myPort.toVec(xx, yy, tmp);
		tmpc.scalarProduct(tmp, labelPosition.oCoord);
		offsign=tmpc.re;
		// Negating when the label is already flipped keeps flipped unchanged until the mouse
		// crosses to the other side.
		if (labelPosition.flipped) offsign*=-1;
	}
}

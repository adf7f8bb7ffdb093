/*
 * Fills a polygon whose vertices are homogeneous points, drawing each edge as a run of screen
 * samples; recalc must run after the port changes and before draw or isHot. Edges are kept only
 * where the third coordinate is nonnegative. An edge leaving that half ends at its point at
 * infinity, stored in ox, oy, oz. The next re-entering edge first bridges from that stored point
 * to its own entry point, so results depend on edge order.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class HyperbolicPolygon extends ViewPortElement {
	int xp[],yp[];

	public ViewPortElement init(PGElement pe,ViewPort po) {
		super.init(pe,po);
		myHPort=(HyperbolicPort)po;
		len=((PGPolygon)idea).poly.size();
		// Each vertex gets 2·res = 100 sample slots.
		int l=(int)(len*res)*2;
		xp=new int[l];
		yp=new int[l];

		dia=((HyperbolicPort)po).scale;
		tx=((HyperbolicPort)po).trans.x;
		ty=((HyperbolicPort)po).trans.y;
		return this;
	}

	protected int len;
	protected Polygon poly = new Polygon();
	protected Point p = new Point();

	Vec tmp=new Vec();
	Vec tmpv=new Vec();
	Vec tmp1=new Vec();
	Vec tmp2=new Vec();

	double res=50.0;
	double delta = 1.0/res;
	int count=0;

	double dia=0;
	double tx=0;double ty=0;
	HyperbolicPort myHPort;

	private int connect1(double ax, double ay, double az,
			double bx, double by, double bz,int[] xp,int[] yp,
			int count,int sign) {

		double n=0;

		// Both ends negative: the edge is dropped.
		if (sign*az<0 && sign*bz<0) {
			return count;
		}

		if (sign*az>=0 && sign*bz>=0) {
			return connect(ax,ay,az, bx,by,bz, xp,yp,count,0);
		}

		// −bz·a + az·b has third coordinate 0 and gives the edge's point at infinity, normalized
		// to unit length.
		if (sign*az>=0 && sign*bz<0) {
			ox=sign*(-bz*ax+az*bx); oy=sign*(-bz*ay+az*by); oz=0;
			n=Math.sqrt(ox*ox+oy*oy);
			ox/=n;oy/=n;
			return connect(ax,ay,az, ox,oy,oz, xp,yp,count,0);
		}

		// Entering: bridge from the stored exit point to this entry point, then run on to b.
		if (sign*az<0 && sign*bz>=0) {
			ux=sign*(bz*ax-az*bx); uy=sign*(bz*ay-az*by); uz=0;
			n=Math.sqrt(ux*ux+uy*uy);
			ux/=n;uy/=n;
			count=connect(ox,oy,oz, ux,uy,uz, xp,yp,count,0);
			return connect(ux, uy, uz, bx,by,bz, xp,yp,count,0);
		}

		return 0;
	}

	double ox,oy,oz,ux,uy,uz;

	private int connect(double ax, double ay, double az,
			double bx, double by, double bz,int[] xp,int[] yp,
			int count, int interate) {

		// Interpolates the homogeneous coordinates linearly from a toward b in steps of 0.02,
		// leaving out b, where the next edge starts.
		for (double d = 0; d<1; d+=0.02) { 
			double cx = (1-d)*ax+d*bx;
			double cy = (1-d)*ay+d*by;
			double cz = (1-d)*az+d*bz;

			myHPort.toPoint(cx,cy,cz, tmpp);
			xp[count]=tmpp.x;yp[count]=tmpp.y;
			count++;
		}
		return count;
	}

	Point tmpp=new Point();

	public void recalc() {
		PGPolygon idea=(PGPolygon)this.idea;
		dia=myHPort.scale;
		tx=myHPort.trans.x;
		ty=myHPort.trans.y;

		valid = idea.valid && (idea.real || myHPort.complex);
		count =0;

		int started = -1;

		// Scanning starts at the first vertex with positive third coordinate and runs len more
		// steps with wraparound. With len 4 and started 1, edges 1→2, 2→3, 3→0 and 0→1 are
		// emitted; with no such vertex, count stays 0.
		for (int i = 0; i<len+started+1; i++) {
			tmp.assign(((PGPoint)idea.poly.elementAt(i%len)).
					coord);
			if (started != -1) {
				count = connect1(tmp1.re1, tmp1.re2, tmp1.re3,
						tmp.re1, tmp.re2, tmp.re3,
						xp, yp, count,1);
			} else {
				if (tmp.re3>0) {
					started = i;
				}
			}
			tmp1.assign(tmp);
		}
		// isHot uses poly; draw uses xp and yp directly.
		poly = new Polygon(xp, yp, count);
	}

	public void draw(Graphics g) {
		Color mainColor=proposedMainColor();
		Color highlightColor=proposedHighlight();
		Color blackColor=proposedBlack();

		if (valid && (idea.isSelected() || isVisible())) { 
			g.setColor(mainColor);
			g.fillPolygon(xp,yp,count);
			// The highlight outline is drawn at four one-pixel offsets whose translations cancel,
			// then the black outline at the original position.
			if (idea.isSelected()) {
				g.setColor(highlightColor);
				g.translate(1,0);
				g.drawPolygon(xp,yp,count);
				g.translate(-1,1);
				g.drawPolygon(xp,yp,count);
				g.translate(-1,-1);
				g.drawPolygon(xp,yp,count);
				g.translate(1,-1);
				g.drawPolygon(xp,yp,count);
				g.translate(0,1);
				g.setColor(blackColor);
			} else {
				g.setColor(blackColor);
			}
			g.drawPolygon(xp,yp,count);
		}
	}

	public Color originalColor() { 	
		Appearance app = getAppearance();
		return idea.proposedColor(myPort.polyCT, app);
	}

	public boolean isHot(int x, int y) {
		return ((poly.contains(x,y)) && getAppearance().visibility>
				myPort.hotVisibility);  
	}


}

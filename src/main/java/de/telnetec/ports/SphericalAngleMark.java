/*
 * Draws an angle mark on a spherical view as a filled sector around the vertex, with a wider
 * sector forming a bold rim. recalc maps the points onto the unit sphere, builds a frame around
 * the vertex and traces both outlines, feeding each point to connect1 once for the re3>0 side and
 * once for the re3<0 side. draw and drawBack fill the results; init must run first to size the
 * buffers.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGAngleMark;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics;

public class SphericalAngleMark extends SphericalPolygon {
	/**
	 * Rim outline buffers, filled by bappendPoint as the inherited xp and xpb arrays are filled by
	 * appendPoint; bcount and bcountb are their used lengths.
	 */
	int[] bxp; int[] byp;
	int[] bxpb; int[] bypb;
	int[] bxp2; int[] byp2;
	int[] bxpb2; int[] bypb2;
	int bcount=0; int bcountb=0;
	/**
	 * Stay -1 until a point on the matching side (re3>0 or re3<0) is seen; connect1 is called only
	 * after that.
	 */
	int started; int startedb;
	int bstarted; int bstartedb;

	
	public ViewPortElement init(PGElement pe, ViewPort po) {
		super.init(pe, po);

		res=2;
		delta=1/res;

		// With res 2 each buffer holds 80 points.
		int l=(int)(40*res);

		xp = new int[l]; yp = new int[l];
		xpb = new int[l]; ypb = new int[l];
		xp2 = new int[l]; yp2 = new int[l];
		xpb2 = new int[l]; ypb2 = new int[l];
		bxp = new int[l]; byp = new int[l];
		bxpb = new int[l]; bypb = new int[l];
		bxp2 = new int[l]; byp2 = new int[l];
		bxpb2 = new int[l]; bypb2 = new int[l];

		dia = ((SphericalPort)po).diameter;
		tx = ((SphericalPort)po).trans.x;
		ty = ((SphericalPort)po).trans.y;

		return this;
	}
	
	Vec tmpp = new Vec();
	Vec tmpb = new Vec();
	Vec tmp1b= new Vec();
	/**
	 * Normalizes p and passes the segment from the previous point to connect1 for each side; tmp1
	 * and tmp1b hold the previous point, so calls must follow outline order.
	 */
	private void appendPoint(Vec p) {
		tmp.assign(p);
		tmp.normalizeAbs();
		tmpb.assign(tmp);
		if (started!=-1) {
			count = connect1(tmp1.re1, tmp1.re2, tmp1.re3, 
					         tmp.re1, tmp.re2, tmp.re3, 
							 xp, yp, xp2, yp2,
							 count, 1);
		} else {
			if (tmp.re3>0) started=0;
		}
		if (startedb!=-1) {
			countb = connect1(tmp1b.re1, tmp1b.re2, tmp1b.re3, 
        	                 tmpb.re1, tmpb.re2, tmpb.re3, 
							xpb, ypb, xpb2, ypb2,
               				countb, -1);
		} else {
			if (tmpb.re3<0) startedb=0;
		}
		tmp1.assign(tmp);
		tmp1b.assign(tmpb);
	}
	private void bappendPoint(Vec p) {
		tmp.assign(p);
		tmp.normalizeAbs();
		tmpb.assign(tmp);
		if (bstarted!=-1) {
			bcount = connect1(tmp1.re1, tmp1.re2, tmp1.re3, 
	 				         tmp.re1, tmp.re2, tmp.re3, 
							 bxp, byp, bxp2, byp2,
				 			bcount, 1);
		} else {
			if (tmp.re3>0) bstarted=0;
		}
		if (bstartedb!=-1) {
			bcountb = connect1(tmp1b.re1, tmp1b.re2, tmp1b.re3, 
						         tmpb.re1, tmpb.re2, tmpb.re3, 
						        bxpb, bypb, bxpb2, bypb2,
                			   bcountb, -1);
		} else {
			if (tmpb.re3<0) bstartedb=0;
		}
		tmp1.assign(tmp);
		tmp1b.assign(tmpb);
	}
	
	/** Maps a point of the view onto the unit sphere in model coordinates. */
	private void onSphere(Vec p, Vec q) {
		SphericalPort myPort=(SphericalPort)this.myPort;
		tmpp.assign(p);
		if ((tmpp.re3!=0 )) {
			tmpp.normalizeZ();
			tmpp.re1*=myPort.mapping.scaleInv;
			tmpp.re2*=myPort.mapping.scaleInv;
			tmpp.im1*=myPort.mapping.scaleInv;
			tmpp.im2*=myPort.mapping.scaleInv;
		}
		tmpp.normalizeAbs();
		myPort.map.inversetfm(tmpp, q);
	}
	
	private Vec testm = new Vec();
	private Vec testx = new Vec();
	private Vec testx1= new Vec();
	private Vec testy = new Vec();
	
	private Vec mid = new Vec();
	private Vec startx = new Vec();
	private Vec starty = new Vec();
	private Vec rot = new Vec();

	private Complex scal = new Complex();
	private Complex scal1= new Complex();
	
	public void recalc() {
		PGAngleMark idea=(PGAngleMark)this.idea;
		SphericalPort myPort=(SphericalPort)this.myPort;
		dia = myPort.diameter;
		tx = myPort.trans.x;
		ty = myPort.trans.y;
		
		// The mark counts only if the element is real or the port shows complex elements.
		valid=idea.valid &&  (idea.real || myPort.complex);

		double ang= idea.angle==null ? 3.141592653589793234 : idea.angle.re;
		
		onSphere(idea.center, testm);
		onSphere(idea.start, testx);
		onSphere(idea.end, testy);
		
		// Crossing each direction with the vertex gives vectors perpendicular to it; testx1 is
		// testx turned a quarter turn, so atan2 of the two scalar products yields the signed angle
		// wd from start to end.
		testx.cross(testm);
		testy.cross(testm);
		testx.normalizeAbs();
		testy.normalizeAbs();
		testx1.assign(testx);
		testx1.cross(testm); 
		
		scal.scalarProduct(testx, testy);
		scal1.scalarProduct(testx1, testy);
		
		double wd= Math.atan2(scal1.re, scal.re);
		
		
		onSphere(idea.center, mid);
		onSphere(idea.start, startx);
		// Two cross products make startx and starty perpendicular to mid and to each other, an
		// orthonormal frame after normalizing.
		starty.cross(mid, startx);
		startx.cross(mid, starty);
		
		mid.normalizeAbs();
		startx.normalizeAbs();
		starty.normalizeAbs();
		
		double pi2=2*3.141592653589793234;
		double wactual;
		if (idea.angle==null) wactual=3.141592653589793234;
		else wactual=idea.angle.re;

		// Reduces the stated angle into [-2π, 2π]; beyond ±π, wd moves a full turn so the sector
		// takes the long way, e.g. angle 4.0 with wd near -2.28 becomes about 4.0.
		while (wactual>pi2 || wactual<-pi2) {
			if (wactual>pi2) wactual-=pi2;
			if (wactual<-pi2) wactual+=pi2;
		}	
		if (wactual> 3.141592653589793234) wd +=pi2;
		if (wactual<-3.141592653589793234) wd -=pi2;
		// Sector radius in radians: primalSize 13 gives 0.17; the rim adds polarSize/130.
		double rad=idea.appearance.primalSize/130.0 +0.07;
		double thick=idea.appearance.polarSize/130.0;
		double s, c;
		s=-Math.sin(rad);
		c=Math.cos(rad);
		
		int sig=wd>0?1:-1;
		// Each outline runs mid, arc samples every 0.2 radians, the exact end at wd, then mid
		// again. For wd = 0.5 the loop samples 0, 0.2 and 0.4, and the extra step adds 0.5.
		count=0; countb=0; started=-1; startedb=-1;
		appendPoint(mid);
		double w=0;
		for (;sig*w<sig*wd; w+=sig*0.2) {
			rot.re1=c*mid.re1+ s*starty.re1*Math.sin(w)+s*startx.re1*Math.cos(w);
			rot.re2=c*mid.re2+ s*starty.re2*Math.sin(w)+s*startx.re2*Math.cos(w);
			rot.re3=c*mid.re3+ s*starty.re3*Math.sin(w)+s*startx.re3*Math.cos(w);		
			appendPoint(rot);
		}
		rot.re1=c*mid.re1+ s*starty.re1*Math.sin(wd)+s*startx.re1*Math.cos(wd);
		rot.re2=c*mid.re2+ s*starty.re2*Math.sin(wd)+s*startx.re2*Math.cos(wd);
		rot.re3=c*mid.re3+ s*starty.re3*Math.sin(wd)+s*startx.re3*Math.cos(wd);		
		appendPoint(rot);
		appendPoint(mid);
		
		// second, larger sector for the bold rim
		s=-Math.sin(rad+thick);
		c=Math.cos(rad+thick);
		bcount=0; bcountb=0; bstarted=-1; bstartedb=-1;
		bappendPoint(mid);
		w=0;
		for (;sig*w<sig*wd; w+=sig*0.2) {
			rot.re1=c*mid.re1+ s*starty.re1*Math.sin(w)+s*startx.re1*Math.cos(w);
			rot.re2=c*mid.re2+ s*starty.re2*Math.sin(w)+s*startx.re2*Math.cos(w);
			rot.re3=c*mid.re3+ s*starty.re3*Math.sin(w)+s*startx.re3*Math.cos(w);		
			bappendPoint(rot);
		}
		rot.re1=c*mid.re1+ s*starty.re1*Math.sin(wd)+s*startx.re1*Math.cos(wd);
		rot.re2=c*mid.re2+ s*starty.re2*Math.sin(wd)+s*startx.re2*Math.cos(wd);
		rot.re3=c*mid.re3+ s*starty.re3*Math.sin(wd)+s*startx.re3*Math.cos(wd);		
		bappendPoint(rot);
		bappendPoint(mid);

	}

	public void draw(Graphics g) {
		if(valid && (idea.isSelected() || isVisible())) {
			Color mainColor = proposedMainColor();
			Color highlightColor = proposedHighlight();
			
			g.setColor(mainColor);
			if(idea.isSelected()) {
				g.setColor(highlightColor);
			}
			// The rim is filled first and the inner sector over it in the port's highlight 2
			// colour, leaving a ring of width thick in the mark's colour.
			g.fillPolygon(bxpb2, bypb2, bcountb);
			g.fillPolygon(bxp, byp, bcount);
			g.setColor(myPort.colorSpace.getHighlight(2));
			g.fillPolygon(xpb2, ypb2, countb);
			g.fillPolygon(xp, yp, count);
		}
			
	}

	public void drawBack(Graphics g) {
		Color mainColor = proposedMainColor();
		Color highlightColor = proposedHighlight();
		
		// Fills the other polygon sets in dimmed colours, inner sector in the main colour and rim
		// in the highlight; selected but hidden marks are skipped here.
		mainColor = dimToBack(mainColor);
		highlightColor = dimToBack(highlightColor);
		
		if(valid && isVisible()) {
			g.setColor(mainColor);
			g.fillPolygon(xp2, yp2, count);
			g.fillPolygon(xpb, ypb, countb);
			g.setColor(highlightColor);
			g.fillPolygon(bxp2, byp2, bcount);
			g.fillPolygon(bxpb, bypb, bcountb);
		}
	}
	
	/**
	 * Never reports a hit, so clicks never pick the mark.
	 */
	public boolean isHot(int x, int y) {
		return false;
	}
}

/*
 * Turns a projective conic into screen polylines for a spherical view, splitting it into parts on
 * the front and back hemispheres. recalc reads the conic matrix and hands a vanishing determinant
 * to recalcLines; otherwise it parametrises the conic over its eigenvector frame. generateAngles
 * finds where the conic crosses the view horizon, so plotPoint and the recursive connect can fill
 * two branches, A and B. Each branch stores a point list and its reflection through the port
 * centre, and draw and drawBack paint the front and back lists. recalc must run before drawing,
 * since the draw methods only read the arrays and counts it leaves.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Point2D;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public final class SphericalConic extends GenericConic {
	public ViewPortElement init(PGElement pe, ViewPort po) {
		super.init(pe, po);
		portSizeHasChanged();
		return this;
	}

	private Vec tmp = new Vec();
	private Point point = new Point();

	private Matrix cc = new Matrix();
	private Vec ev1 = new Vec(), ev2 = new Vec(), ev3 = new Vec();
	private Vec va = new Vec(), vb = new Vec();
	private Complex v1 = new Complex(), v2 = new Complex(), v3 = new Complex();
	/**
	 * a and b are |v2/v1| and |v3/v1|, the eigenvalue ratios used by plotPoint.
	 */
	private double a, b;
	/**
	 * Parameter bounds, in radians, of the arcs that generateAngles assigns to the visible and
	 * hidden side.
	 */
	private double front1, front2, back1, back2;
	private Vec inf1 = new Vec(), inf2 = new Vec(), infline = new Vec();
	private Complex d1 = new Complex(), d2 = new Complex(), d3 = new Complex();
	private Matrix deg = new Matrix();

	private boolean lines = false;
	/**
	 * circular is set when the conic meets the horizon in no real point; circularFront then tells
	 * whether it lies on the front side.
	 */
	private boolean circular = false;
	private boolean circularFront = false;
	
	
    // degenerate conic: draw the two component lines as great circles
    private void recalcLines() {
    	lines = true;
    	
    	SphericalPort myPort = (SphericalPort)this.myPort;
    	
        // A degenerate conic factors into two lines, and the rank-1 form yields their coordinate
        // vectors in coord1 and coord2.
        tmpM.assign(cc).makeRank1();
        tmpM.assignVecsFromRank1Matrix(coord1, coord2);
        coord1.normalizeMax();
        coord2.normalizeMax();
        
        // Only a real line is drawn; a complex one sets countA to zero, so nothing is painted for
        // branch A.
        if (coord1.isAlmostReal()) {
            valid = idea.valid;
            
            double sc = myPort.scal;
            
            // The first two coordinates are scaled by the port's scale before the view map is
            // undone, giving the line's normal on the sphere.
            coord1.re1 *= sc;
            coord1.re2 *= sc;
            coord1.im1 *= sc;
            coord1.im2 *= sc;
            
            myPort.map.inversetfm(coord1, coord);
            coord.normalizeAbs();
            
            // (s, c) is the unit direction of the normal's horizontal part and bb its vertical
            // part, so the great circle projects to an ellipse with axes dia and bb·dia, rotated
            // by that direction.
            nn = Math.sqrt(coord.re1 * coord.re1 + coord.re2 * coord.re2);
            s = -coord.re2 / nn; 
            c = -coord.re1 / nn; 
            bb = coord.re3; 
            norm = 1;
            
            dia = myPort.diameter;
            tx = myPort.trans.x;
            ty = myPort.trans.y;
            
            int count = 0;
            // Samples half the ellipse at angles iπ/40 for i = 0..39, and each back point is the
            // front point reflected through (tx, ty), so both lists together close the ellipse.
            // Example: i = 0 gives x1 = 0, y1 = dia, so the front point is (tx − s·dia, ty +
            // c·dia).
            for (double i = 0.0; i <dlen; i += 1) {
                double x1 = dia*Math.sin(i*Math.PI/dlen);
                double y1 = dia*Math.cos(i*Math.PI/dlen);
                frontAX[count] =  (int)(c*x1 * bb - s * y1) + tx;
                frontAY[count] =  (int)(s*x1 * bb + c * y1) + ty;
                backAX[count] = -(int)(c*x1 * bb - s * y1) + tx;
                backAY[count] = -(int)(s*x1 * bb + c * y1) + ty;
                count++;
            }
            countA = count;
        } else countA = 0;
        
        
        // The second line is built the same way into branch B.
        if (coord2.isAlmostReal()) {
            valid = idea.valid;
            
            double sc = myPort.scal;
            
            coord2.re1 *= sc;
            coord2.re2 *= sc;
            coord2.im1 *= sc;
            coord2.im2 *= sc;
            
            myPort.map.inversetfm(coord2, coord);
            coord.normalizeAbs();
            
            nn = Math.sqrt(coord.re1 * coord.re1 + coord.re2 * coord.re2);
            s = -coord.re2 / nn; 
            c = -coord.re1 / nn; 
            bb = coord.re3; 
            norm = 1;
            
            dia = myPort.diameter;
            tx = myPort.trans.x;
            ty = myPort.trans.y;
            
            int count = 0;
            for (double i = 0.0; i <dlen; i += 1) {
                double x1 = dia*Math.sin(i*Math.PI/dlen);
                double y1 = dia*Math.cos(i*Math.PI/dlen);
                frontBX[count] =  (int)(c*x1 * bb - s * y1) + tx;
                frontBY[count] =  (int)(s*x1 * bb + c * y1) + ty;
                backBX[count] = -(int)(c*x1 * bb - s * y1) + tx;
                backBY[count] = -(int)(s*x1 * bb + c * y1) + ty;
                count++;
            }
            countB = count;
        } else countB = 0;
        
        
    }
	
	
	public void recalc() {
		lines = false;
		// A complex conic counts as valid only when the port shows complex elements.
		valid = idea.valid && (idea.real || myPort.complex);
		
		
		SphericalPort myPort = (SphericalPort)this.myPort;

		if (!protectCoord) {
			// In a polar view the adjoint matrix, the dual conic, is drawn instead.
			if (myPort.polar) {
				cc.adjoint(((PGConic)idea).ccoord).normalizeMax();
			} else {
				cc.assign(((PGConic)idea).ccoord);
			}
			actualConic.assign(cc);
		}

		// For a trace, the next recalc keeps cc as it is and does not reload it from the conic.
		protectCoord = isATrace;
		
		determ.det(cc);
		// A vanishing determinant means a line pair, which recalcLines draws in place of the
		// parametrisation below.
		if (determ.isAlmostZero()) {
			recalcLines();
			return;
		}
		
		cc.eigenValues(v1,v2,v3);

		Complex swapc;
		// Three compare-swaps sort by real part, largest first. Example: 3, 2, −1 stays in that
		// order; since 3·2 > 0 the next step swaps v1 and v3, giving v1 = −1, v2 = 2, v3 = 3.
		if (v1.re<v2.re) { swapc = v1; v1 = v2; v2 = swapc; }
		if (v2.re<v3.re) { swapc = v2; v2 = v3; v3 = swapc; }
		if (v1.re<v2.re) { swapc = v1; v1 = v2; v2 = swapc; }
		// v1 becomes the eigenvalue whose sign differs from the other two
		if (v1.re*v2.re>1e-22) { swapc = v1; v1 = v3; v3 = swapc; }

		// v1 must be clearly non-zero because a and b are divided by it.
		valid = valid && (v1.re*v1.re>1e-23);
		
		if (valid) {
			deg.assign(cc).subDiag(v1); 
			ev1.solveLinearEquation(deg).normalizeMax().normalizeAbs();
	
			deg.assign(cc).subDiag(v2); 
			ev2.solveLinearEquation(deg).normalizeMax().normalizeAbs();
	
			ev3.cross(ev1, ev2).normalizeMax().normalizeAbs();
	
			// v2 and v3 have the sign opposite to v1, so v2 = −a·v1 and v3 = −b·v1, which
			// plotPoint relies on.
			a = v2.re/v1.re;
			b = v3.re/v1.re;
			a=(a>0)?a:-a;
			b=(b>0)?b:-b;
		
			generateAngles();
			// Twice the centre, so middle − p reflects p through the port centre.
			middlex = 2*myPort.trans.x;
			middley = 2*myPort.trans.y;
		
			Point2D dp1 = new Point2D(); 
			// The endpoints go to index 0 and after the last point connect inserts, so each list
			// runs in parameter order.
			plotPoint(front1,tmp); 
			myPort.toPoint(tmp,dp1);
			Point2D dp2 = new Point2D();
			plotPoint(front2,tmp); 
			myPort.toPoint(tmp,dp2);
			
			// count is shared with connect, which advances it as it appends.
			count = 0;
			
			frontAX[0] = (int)dp1.getX();
			frontAY[0] = (int)dp1.getY();
			backAX[0] = (int)(middlex-dp1.getX());
			backAY[0] = (int)(middley-dp1.getY());
			
			count++;
			connect(
				front1, front2,
				dp1.getX(), dp1.getY(),
				dp2.getX(), dp2.getY(),
				frontAX, frontAY,
				backAX, backAY);
			frontAX[count] = (int)dp2.getX();
			frontAY[count] = (int)dp2.getY();
			backAX[count] = (int)(middlex-dp2.getX());
			backAY[count] = (int)(middley-dp2.getY());
			count++;
			countA = count;
			plotPoint(back1,tmp); 
			myPort.toPoint(tmp,dp1);
			plotPoint(back2,tmp); 
			myPort.toPoint(tmp,dp2);
			
			count = 0;
			
			frontBX[0] = (int)dp1.getX();
			frontBY[0] = (int)dp1.getY();
			backBX[0] = (int)(middlex-dp1.getX());
			backBY[0] = (int)(middley-dp1.getY());
			
			count++;
			connect(
				back1, back2, 
				dp1.getX(), dp1.getY(),
				dp2.getX(), dp2.getY(),
				frontBX, frontBY,
				backBX, backBY);
			frontBX[count] = (int)dp2.getX();
			frontBY[count] = (int)dp2.getY();
			backBX[count] = (int)(middlex-dp2.getX());
			backBY[count] = (int)(middley-dp2.getY());
			count++;
			countB = count;
			
			// Branch A is built from the front arc and branch B from the back arc; these swaps
			// exchange a branch's list with its mirrored list. In the non-circular case B is
			// always swapped, and in the circular case A and B are both swapped only when the
			// conic lies behind.
			if (circular && !circularFront) {
				int tmpArray[];
				tmpArray = frontAX; frontAX = backAX; backAX = tmpArray;
				tmpArray = frontAY; frontAY = backAY; backAY = tmpArray;
			}
			
			if (!circular || !circularFront) {
				int tmpArray[];
				tmpArray = frontBX; frontBX = backBX; backBX = tmpArray;
				tmpArray = frontBY; frontBY = backBY; backBY = tmpArray;
			}
			
		}
	}
	
	private Vec e3Perturbed = new Vec(1.0e-7,1.0e-7,1.0);
	public void generateAngles() {
    	double winf1 = 0; 
    	double winf2 = 0;
	
		((SphericalPort)myPort).map.transform(e3Perturbed,infline);
		double sc = ((SphericalPort)myPort).scal;
		infline.re1 /= sc;
		infline.re2 /= sc;
		cc.intersectConicWithLine(infline, inf1, inf2);
		inf1.normalizeMax().normalizeAbs();
		inf2.normalizeMax().normalizeAbs();
	
		//X-Achse ist ev1
		d1.scalarProduct(inf2, ev1); //Hälfte des Oval
		// Each intersection is given a non-negative real component along ev1, matching plotPoint,
		// whose ev1 coefficient is always 1.
		if (d1.re<0) inf2.mul(-1);
		d1.scalarProduct(inf1, ev1); //andere Hälfte des Oval
		if (d1.re<0) inf1.mul(-1);
		
		d2.scalarProduct(inf1, ev2);
		d3.scalarProduct(inf1, ev3);
		
		circular = (!inf1.isAlmostReal());
		
		if (!circular) {
			// atan plus π when d2 < 0 gives the angle in the (ev2, ev3) plane. Example: d2 = −1,
			// d3 = 1 gives −π/4 + π = 3π/4.
			winf1 = Math.atan(d3.re/d2.re);
			if (d2.re<0) winf1 += Math.PI;
			
			d2.scalarProduct(inf2, ev2);
			d3.scalarProduct(inf2, ev3);
			winf2 = Math.atan(d3.re/d2.re);
			if (d2.re<0) winf2 += Math.PI;
			
			if (winf1>winf2) {double swapd = winf1; winf1 = winf2; winf2 = swapd;}

			// The sign of the point midway between the two angles decides whether [winf1, winf2]
			// is the front arc; the rest, up to winf1 + 2π, becomes the other arc.
			plotPoint((winf1+winf2)/2,tmp);
			if (((SphericalPort)myPort).toPointSign(tmp, point)) {
				front1 = winf1;
				front2 = winf2;
				back1 = winf2;
				back2 = winf1+Math.PI*2;
			} else {
				back1 = winf1;
				back2 = winf2;
				front1 = winf2;
				front2 = winf1+Math.PI*2;
			}
		} else {
			// With no horizon crossing the whole curve lies on one side; it is split at 0 and π,
			// and the sign at w = 0 decides which side.
			front1 = 0; front2 = Math.PI;
			back1 = Math.PI; back2 = Math.PI*2;

			plotPoint((winf1+winf2)/2,tmp);
			circularFront = ((SphericalPort)myPort).toPointSign(tmp, point);
		}
	}
	
	public void draw(Graphics g) {
		if (valid && (selectionMaster.isSelected() || isVisible())) {
			Color c = proposedMainColor();
		    Color highlight = proposedHighlight();

		    Appearance app = getAppearance();
		    draw(g, highlight, c, frontAX, frontAY, 
		    		countA, idea.appearance.polarSize);
		    draw(g, highlight, c, frontBX, frontBY,
		    		countB, app.polarSize);
		}
	}

	public void drawBack(Graphics g) {
		if (valid && (selectionMaster.isSelected() || isVisible())) {
			Color c = proposedMainColor();
		    Color highlight = proposedHighlight();
		    
		    c = dimToBack(c);
		    highlight = dimToBack(highlight);
		    
		    Appearance app = getAppearance();
		    draw(g, highlight, c, backAX, backAY,
		    		countA, app.polarSize);
		    draw(g, highlight, c, backBX, backBY,
		    		countB, app.polarSize);
		}
	}
	
	/**
	 * Returns ev1 + (cos w/r)·ev2 + (sin w/r)·ev3 with r = sqrt(b·sin²w + a·cos²w). In
	 * eigen-coordinates the form is v1(1 − (a·cos²w + b·sin²w)/r²) = 0, so each w gives a conic
	 * point.
	 */
	private void plotPoint(double w, Vec pp) {
	    double u = Math.sin(w);
	    double v = Math.cos(w);
	    double r = Math.sqrt(u*u*b+v*v*a);
	    va.assign(ev2).mul(v/r);
	    vb.assign(ev3).mul(u/r);
	    pp.assign(ev1).add(va).add(vb).normalizeAbs();
	}
	
	private int middlex,middley;
	private int count = 0;
	private Point2D dpm = new Point2D();
	// subdivides the parameter range recursively until the midpoint lies
	// close enough to the chord, appending the midpoints in order
	private void connect(
			double t1,double t2, 
			double dp1x,double dp1y,
			double dp2x,double dp2y,
			int xArray[],
			int yArray[],
			int xMirrorArray[],
			int yMirrorArray[]) {
	    double tm = (t1+t2)/2;
	    plotPoint(tm,tmp); 
		myPort.toPoint(tmp,dpm);
	    double dpmx = dpm.getX();
	    double dpmy = dpm.getY();
	    // t is twice the signed area of the screen triangle formed by the endpoints and the
	    // midpoint; if |t| ≤ 1 nothing is appended.
	    double t =
	    	dp1x*dp2y+dp2x*dpmy+dpmx*dp1y-
	    	dp1y*dp2x-dp2y*dpmx-dpmy*dp1x;
	    if (t*t>1) {
	    	connect(t1,tm,dp1x,dp1y,dpmx,dpmy, xArray, yArray, xMirrorArray, yMirrorArray);
	    	// The midpoint is written between the two recursive calls so points stay in parameter
	    	// order.
	    	xArray[count] = (int)dpmx;
	    	yArray[count] = (int)dpmy;
	    	xMirrorArray[count] = (int)(middlex-dpmx);
	    	yMirrorArray[count] = (int)(middley-dpmy);
	    	count++;
	    	connect(tm,t2,dpmx,dpmy,dp2x,dp2y, xArray, yArray, xMirrorArray, yMirrorArray);
	    }
	}

	
	private Complex determ = new Complex();
	private Vec coord1 = new Vec(), coord2 = new Vec();


    private Vec coord = new Vec();
    private Vec tmpV = new Vec();
	private Matrix tmpM = new Matrix(); 


    private double s,c,bb,nn,norm,dia;
    private int tx,ty;

    /**
     * Number of samples per half great circle in recalcLines.
     */
    private double dlen = 40;
    private int len = 40;


}

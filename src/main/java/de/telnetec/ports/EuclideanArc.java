/*
 * Draws an arc through three points a, b and c of an arc element, using the element's conic matrix
 * to find the circle and sweeping from a to c through b. recalc must run before draw or isHot,
 * because it fills the shared state both read: the polyline arrays, the centre, the angles wa and
 * wc and the arrow end points. When the matrix's determinant is almost zero, recalcLinear replaces
 * the circle with either one segment from a to c or two outward rays. draw then renders one of the
 * two shapes, plus up to two arrowheads through the shared EuclideanArrow.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGArc;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Point2D;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics;

/*
  This class displays arcs in the Euclidean plane, either as a piece of a
  circle or, if the conic degenerates, as straight line pieces.
*/
public final class EuclideanArc extends GenericConic {
  /* the conic matrix */
  private Matrix cc = new Matrix();
  
  private PGArc theArc;

  /**
   * Sizes the polyline buffers for up to 1000 steps and creates the arrow helper that draw reuses.
   */
  public ViewPortElement init(PGElement p, ViewPort port) {
    super.init (p, port);
    theArc = (PGArc)p;
    resize(1000);
    arr = new EuclideanArrow(port, idea);
    return this;
  }

  /**
   * Two slots are added, so the res+1 points recalc writes when res is capped at 1000 fit.
   */
  public void resize(int len) {
    plx = new int[len+2];
    ply = new int[len+2];
  }

  private int plx[];
  private int ply[];
  private int l1px[]=new int[2];
  private int l1py[]= new int[2];
  private int l2px[]=new int[2];
  private int l2py[]= new int[2];
  private int len;

  private Point2D  midp = new Point2D();
  private Vec      mid  = new Vec();

  private Point2D pa       = new Point2D();
  private Point2D pb       = new Point2D();
  private Point2D pc       = new Point2D();

  private double rad  = 0;

  private double wa, wb, wc, dw, res;
  private int s;
  private boolean linear;

  private EuclideanArrow  arr;
  private double as1x, as1y, ae1x, ae1y, as2x, as2y, ae2x, ae2y;
  private boolean arr1,arr2;

  public void draw(Graphics g) {
    if(!(idea.isSelected() || isVisible()))return;
    Color col = proposedMainColor();
    Color pick = proposedHighlight();
    
    // In linear mode both two-point lines are drawn; for a segment they are the same line.
    if(!linear)
	{
      draw(g, pick, col, plx, ply, len, idea.appearance.polarSize);
	}
    else
      {
	draw(g, pick, col, l1px, l1py, 2, idea.appearance.polarSize);
	draw(g, pick, col, l2px, l2py, 2, idea.appearance.polarSize);
      }
    if(arr1)arr.drawArrow(g,idea.arrowType, idea.appearance, col, as1x, as1y, ae1x, ae1y);
    if(arr2)arr.drawArrow(g,idea.arrowType, idea.appearance, col, as2x, as2y, ae2x, ae2y);
  }

    private Complex determ = new Complex();
    /**
     * Chooses between one segment and two rays. The products test whether b lies strictly between
     * a and c in x or in y. For a=(0,0), b=(5,0), c=(10,0), (0-5)*(5-10)=25>0, so the segment
     * branch runs.
     */
    public void recalcLinear(){
	    myPort.toPoint(theArc.a, pa);
	    myPort.toPoint(theArc.b, pb);
	    myPort.toPoint(theArc.c, pc);
	    
	    double dx = pa.getX()-pc.getX(), dy=pa.getY()-pc.getY();
	    double n=Math.sqrt(dx*dx+dy*dy);
	    // Unit vector pointing from c toward a; each ray is laid 1000 pixels along it.
	    dx/=n; dy/=n;
	    
	    if(!((pa.getX()-pb.getX())*(pb.getX()-pc.getX()) > 0) && 
	       !((pa.getY()-pb.getY())*(pb.getY()-pc.getY()) > 0)){
		// b is not between a and c: two rays pointing away from each other
		l1px[0]=(int)pa.getX();
		l1py[0]=(int)pa.getY();
		// The first ray runs from a away from c.
		l1px[1]=(int)(pa.getX()+1000*dx);
		l1py[1]=(int)(pa.getY()+1000*dy);
		
		// The second ray ends at c and comes from the side away from a.
		l2px[0]=(int)(pc.getX()-1000*dx);
		l2py[0]=(int)(pc.getY()-1000*dy);
		l2px[1]=(int)pc.getX();
		l2py[1]=(int)pc.getY();

		ArrowType at = idea.arrowType;

		if(at!=null && at.getMode()!=0){
		    double f = at.getFraction()/100.0;
		    int m = at.getMode();
		    
		    // In the ray case, arrows are drawn only when the fraction is almost 0 or almost 100
		    // percent, so they sit at an end point.
		    arr1 = (m==2||m==3) && (f<0.001 || f>0.999);
		    if(arr1){
			ae1x = (1-f)*pc.getX()+f*pa.getX();
			ae1y = (1-f)*pc.getY()+f*pa.getY();
			// this just affects the position of the arrow:
			if(f<0.5)f = 2; else f = 2; 
			
			as1x = (1-f)*pc.getX()+f*pa.getX();
			as1y = (1-f)*pc.getY()+f*pa.getY();
		    }
		    
		    arr2 = (m==1||m==3) && (f<0.001 || f>0.999);
		    if(arr2){
			ae2x = (1-f)*pa.getX()+f*pc.getX();
			ae2y = (1-f)*pa.getY()+f*pc.getY();
			// this just affects the position of the arrow:
			if(f<0.5)f = 2; else f = 2; 
			
			as2x = (1-f)*pa.getX()+f*pc.getX();
			as2y = (1-f)*pa.getY()+f*pc.getY();
		    }
		}
	    }else{
		// b lies between a and c: a segment
		l1px[0]=(int)pa.getX();
		l1py[0]=(int)pa.getY();
		l1px[1]=(int)pc.getX();
		l1py[1]=(int)pc.getY();
		
		l2px[0]=(int)pa.getX();
		l2py[0]=(int)pa.getY();
		l2px[1]=(int)pc.getX();
		l2py[1]=(int)pc.getY();

		ArrowType at = idea.arrowType;

		if(at!=null && at.getMode()!=0){
		    double f = at.getFraction()/100.0;
		    int m = at.getMode();
		    
		    arr1 = m==2||m==3;
		    if(arr1){
			ae1x = (1-f)*pc.getX()+f*pa.getX();
			ae1y = (1-f)*pc.getY()+f*pa.getY();
			// The tail is a reflected through c, so the arrow points from beyond c toward its tip
			// at fraction f.
			as1x = 2*pc.getX()-pa.getX();
			as1y = 2*pc.getY()-pa.getY();
		    }
		    
		    arr2 = m==1||m==3;
		    if(arr2){
			ae2x = (1-f)*pa.getX()+f*pc.getX();
			ae2y = (1-f)*pa.getY()+f*pc.getY();
			as2x = 2*pa.getX()-pc.getX();
			as2y = 2*pa.getY()-pc.getY();
		    }
		}
	    }
	}

    public void recalc() {
	// A complex intersection still counts as valid on a port that shows complex elements.
	valid = idea.valid && (idea.real || myPort.complex );
	cc.assign(((PGConic)idea).ccoord);
	determ.det(cc);
	actualConic.assign(cc);
	// try for a line
	linear=determ.isAlmostZero();
	if(linear){recalcLinear();
	return;
	}

	// The centre comes from the matrix entries and the radius from the conic evaluated at that
	// centre, divided by re00. The radius is then scaled to pixels.
	double x = -cc.re20/cc.re00;
	double y = -cc.re21/cc.re11;
	double r2 = (cc.re00*(x*x+y*y)+2*cc.re20*x+2*cc.re21*y+cc.re22)/cc.re00;
	
	rad = Math.sqrt(r2>0?r2:-r2)*((EuclideanPort)myPort).scale;
	mid.assign(x,y,1); 
	myPort.toPoint(mid, midp);

	myPort.toPoint(theArc.a, pa);
	myPort.toPoint(theArc.b, pb);
	myPort.toPoint(theArc.c, pc);

	// atan2 takes (dx, dy), so angles are measured from the y axis; the sin/cos pair below relies
	// on this.
	wa = Math.atan2(pa.getX()-midp.getX(), pa.getY()-midp.getY());
	wb = Math.atan2(pb.getX()-midp.getX(), pb.getY()-midp.getY());
	wc = Math.atan2(pc.getX()-midp.getX(), pc.getY()-midp.getY());
	
	len = 0;
	// Chooses the sweep direction so that b lies on it, and moves wc by 2π if needed. With wa=0,
	// wb=2, wc=1 the product is 2, so s=-1, wc becomes 1-2π and dw is about -5.28; b, taken as
	// 2-2π, is about -4.28 and lies inside.
	s = (wc-wa)*(wa-wb)*(wc-wb)>0?-1:1;
	double w = wa;
	wc = (wc-wa)*s>0 ? wc : wc+s*2*Math.PI;
	dw = wc-wa;

	// The step count grows with the square root of the radius. For rad=100 and dw=π/2 it is 47,
	// which gives 48 points.
	res=(int)(3.0*Math.sqrt(rad)*Math.abs(dw));
	if(res>1000)res=1000;
	
	double ddw = dw/res;
	
	for(int i=0; i<=res; i++) {
	    double ax = midp.getX() + rad*Math.sin(w);
	    double ay = midp.getY() + rad*Math.cos(w);
	    w += ddw;
	    plx[len  ] = (int)ax; 
	    ply[len++] = (int)ay;
	}

	ArrowType at = idea.arrowType;

	if(at!=null && at.getMode()!=0){
	    int s = at.getSize();
	    double f = at.getFraction()/100.0;
	    int m = at.getMode();
	    double w2;
	    // Angular offset that gives an arrow of about this size in pixels. It is capped at one
	    // radian and given the sign of the sweep, so the tail trails along the arc.
	    double wdiff = s*0.5*Math.PI/rad;
	    

	    if(wdiff>1)wdiff = 1;
	    if(wdiff*dw < 0)wdiff = -wdiff;
	    
	    arr1 = m==1 || m==3;
	    if(arr1){
		w2 = (1-f)*wa+f*wc;
		as1x = midp.getX() + rad*Math.sin(w2-wdiff);
		as1y = midp.getY() + rad*Math.cos(w2-wdiff);
		ae1x = midp.getX() + rad*Math.sin(w2);
		ae1y = midp.getY() + rad*Math.cos(w2);
	    }
	    
	    arr2 = m==2 || m==3;
	    if(arr2){
		// The second arrow is measured from c's end and points back toward a.
		w2 = f*wa+(1-f)*wc;
		as2x = midp.getX() + rad*Math.sin(w2+wdiff);
		as2y = midp.getY() + rad*Math.cos(w2+wdiff);
		ae2x = midp.getX() + rad*Math.sin(w2);
		ae2y = midp.getY() + rad*Math.cos(w2);
	    }
	}
  }

  /**
   * Also requires the click angle to lie between wa and wc. It is tried shifted by -2π and +2π as
   * well, because wc may have been moved out of the atan2 range.
   */
  public boolean isHot(int x, int y) {
	if(!super.isHot(x, y)) return false;
	double wh = Math.atan2(x-midp.getX(), y-midp.getY());

	if((wa-wh)*(wh-wc)>0) return true;
	wh -= 2*Math.PI;
	if((wa-wh)*(wh-wc)>0) return true;
	wh += 4*Math.PI;
	if((wa-wh)*(wh-wc)>0) return true;
	return false;
  }
}

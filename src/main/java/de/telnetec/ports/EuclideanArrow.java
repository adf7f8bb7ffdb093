/*
 * Draws an arrowhead at a tip point for a given ArrowType. The public eight-argument drawArrow
 * stores the appearance and arrow type, turns the start–end pair into a unit direction, and puts
 * the base 2*size pixels behind the tip. It then calls the ten-argument drawArrow, which renders
 * one of four head styles. The ten-argument form reads app, so it depends on the public overload
 * having set app first. The corner arrays are reused for every call.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

import java.awt.Color;
import java.awt.Graphics;

/**
  * This class does draw arrowheads in the Euclidean plane.
  */

public class EuclideanArrow {
  private int  xpoints[] = {0,0,0,0};
  private int  ypoints[] = {0,0,0,0};
  Appearance app;
  ArrowType at;
  ViewPort myPort;
  PGElement idea;

  public EuclideanArrow(ViewPort xport, PGElement i) {
    myPort=xport;
    idea=i;
  }

  public void drawArrow(Graphics g, double ex, double ey, double sx, double sy,
			double lx, double ly, int t, int s, Color col){
	// For line thickness 2 or 3, the tip and the base both move that many pixels forward along the
	// direction.
	int size = app.polarSize;
  
	Color pick = Appearance.colorSpace.getHighlight();
	if(size==2){
	    ex += 2*lx;
	    ey += 2*ly;
	    sx += 2*lx;
	    sy += 2*ly;
	}
	if(size==3){
	    ex += 3*lx;
	    ey += 3*ly;
	    sx += 3*lx;
	    sy += 3*ly;
	}
	// (lx, ly) is the unit direction and (ly, -lx) is perpendicular to it. The a corners sit size
	// pixels to either side of the base. The b corners are also pushed size pixels further back.
	// For size 5, direction (1,0), tip (100,50) and base (90,50), this gives a1=(90,45),
	// a2=(90,55) and b1=(85,45).
	double  b1x = sx+s*ly - s*lx,
	    b1y = sy-s*lx-s*ly,
	    b2x = sx-s*ly - s*lx,
	    b2y = sy+s*lx-s*ly;

	int a1x = (int)(sx+s*ly), a1y = (int)(sy-s*lx),
	    a2x = (int)(sx-s*ly), a2y = (int)(sy+s*lx);

	int	iex = (int)ex, iey = (int)ey;
    
	// Type 0 draws two open strokes, type 1 a background-filled outlined triangle, type 2 a solid
	// triangle and type 3 a filled dart. In the dart, the base point is a notch between the
	// swept-back b corners.
	switch(t) {
	case 0: {
	    switch(size) {
	    case 1: {
		// When the element is selected, a highlight halo is drawn with one-pixel offsets, and the
		// strokes are drawn over it.
		if(idea.isSelected()) {
		    g.setColor(pick);
		    
		    g.drawLine(iex,   iey, a1x, a1y);
		    g.drawLine(iex-1, iey, a1x-1, a1y);
		    g.drawLine(iex+1, iey, a1x+1, a1y);
		    g.drawLine(iex, iey-1, a1x, a1y-1);
		    g.drawLine(iex, iey+1, a1x, a1y+1);
		    
		    g.drawLine(iex,   iey, a2x, a2y);
		    g.drawLine(iex-1, iey, a2x-1, a2y);
		    g.drawLine(iex+1, iey, a2x+1, a2y);
		    g.drawLine(iex, iey-1, a2x, a2y-1);
		    g.drawLine(iex, iey+1, a2x, a2y+1);
		}
		g.setColor(col);
		g.drawLine(iex, iey,   a1x, a1y);
		g.drawLine(iex, iey,   a2x, a2y);
	    }
	    break;
	    // The thicker widths add the one-pixel offsets to the strokes themselves and move the halo
	    // out to two pixels.
	    case 2: {
		if(idea.isSelected()) {
		    g.setColor(pick);
		    g.drawLine(iex-2, iey, a1x-2, a1y);
		    g.drawLine(iex+2, iey, a1x+2, a1y);
		    g.drawLine(iex, iey-2, a1x, a1y-2);
		    g.drawLine(iex, iey+2, a1x, a1y+2);
		    
		    g.drawLine(iex-2, iey, a2x-2, a2y);
		    g.drawLine(iex+2, iey, a2x+2, a2y);
		    g.drawLine(iex, iey-2, a2x, a2y-2);
		    g.drawLine(iex, iey+2, a2x, a2y+2);
		}
		
		g.setColor(col);
		g.drawLine(iex, iey,   a1x, a1y);
		g.drawLine(iex-1, iey, a1x-1, a1y);
		g.drawLine(iex+1, iey, a1x+1, a1y);
		g.drawLine(iex, iey-1, a1x, a1y-1);
		g.drawLine(iex, iey+1, a1x, a1y+1);
		
		g.drawLine(iex,   iey, a2x, a2y);
		g.drawLine(iex-1, iey, a2x-1, a2y);
		g.drawLine(iex+1, iey, a2x+1, a2y);
		g.drawLine(iex, iey-1, a2x, a2y-1);
		g.drawLine(iex, iey+1, a2x, a2y+1);
	    }
	    break;
	    case 3: {
		if(idea.isSelected()) {
		    g.setColor(pick);
		    g.drawLine(iex-2, iey, a1x-2, a1y);
		    g.drawLine(iex+2, iey, a1x+2, a1y);
		    g.drawLine(iex, iey-2, a1x, a1y-2);
		    g.drawLine(iex, iey+2, a1x, a1y+2);
		    
		    g.drawLine(iex-2, iey, a2x-2, a2y);
		    g.drawLine(iex+2, iey, a2x+2, a2y);
		    g.drawLine(iex, iey-2, a2x, a2y-2);
		    g.drawLine(iex, iey+2, a2x, a2y+2);
		}
		
		g.setColor(col);
		g.drawLine(iex, iey,   a1x, a1y);
		g.drawLine(iex-1, iey, a1x-1, a1y);
		g.drawLine(iex+1, iey, a1x+1, a1y);
		g.drawLine(iex, iey-1, a1x, a1y-1);
		g.drawLine(iex, iey+1, a1x, a1y+1);
		
		g.drawLine(iex,   iey, a2x, a2y);
		g.drawLine(iex-1, iey, a2x-1, a2y);
		g.drawLine(iex+1, iey, a2x+1, a2y);
		g.drawLine(iex, iey-1, a2x, a2y-1);
		g.drawLine(iex, iey+1, a2x, a2y+1);
	    }
	    break;
    }	
    }
    break;
    case 1:
	xpoints[0] = a1x;
	ypoints[0] = a1y;
	xpoints[1] = (int)ex;
	ypoints[1] = (int)ey;
	xpoints[2] = a2x;
	ypoints[2] = a2y;
	g.setColor(Appearance.colorSpace.getBackground());
	g.fillPolygon(xpoints, ypoints, 3);
	g.setColor(col);
	g.drawPolygon(xpoints, ypoints, 3);
	// Thicker lines redraw the outline at offsets. The translate steps add up to zero, so the
	// origin of g is unchanged afterwards.
	if(size>1){
	    g.translate(0,1);
	    g.drawPolygon(xpoints, ypoints, 3);
	    g.translate(1,-1);
	    g.drawPolygon(xpoints, ypoints, 3);
	    g.translate(-1,-1);
	    g.drawPolygon(xpoints,ypoints,3);
	    g.translate(1,1);
	    g.drawPolygon(xpoints, ypoints, 3);
	    g.translate(-1,0);
	}
	break;
    case 2:
	xpoints[0] = a1x;
	ypoints[0] = a1y;
	xpoints[1] = (int)ex;
	ypoints[1] = (int)ey;
	xpoints[2] = a2x;
	ypoints[2] = a2y;
	g.fillPolygon(xpoints, ypoints, 3);
	break;
    case 3:
	xpoints[0]=(int)b1x;
	ypoints[0]=(int)b1y;
	xpoints[1]=(int)ex;
	ypoints[1]=(int)ey;
	xpoints[2]=(int)b2x;
	ypoints[2]=(int)b2y;
	xpoints[3]=(int)sx;
	ypoints[3]=(int)sy;
	g.fillPolygon(xpoints, ypoints,4);
	break;
    default:
    }
  }

public void drawArrow(Graphics g, ArrowType atype, Appearance a,	Color c, double sx, double sy, double ex, double ey){
    app = a;
    at = atype;
    // Nothing is drawn when the type is absent or its mode is 0.
    if(at!=null && at.getMode()!=0){
	int s = at.getSize();
	int t = at.getType();
	double lx = ex-sx;
	double ly = ey-sy;
	double nn = Math.sqrt(lx*lx+ly*ly);
	lx /= nn;
	ly /= nn;
	
	drawArrow(g, ex, ey, ex-s*lx*2, ey-s*ly*2, lx, ly, t, s, c);
    }
}
}

/*
 * Draws a filled polygon for a PGPolygon. init maps each vertex to the screen once to fill the
 * java.awt Polygon, and recalc overwrites those pixel coordinates in place. draw fills the polygon
 * and outlines it, with a thicker highlighted border when selected.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.geometry.PGPolygon;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class EuclideanPolygon extends ViewPortElement {
    protected int len;
    protected Polygon poly=new Polygon();
    protected Polygon poly2=new Polygon();
    protected Point p=new Point();

	public ViewPortElement init(PGElement idea,ViewPort po) {
		super.init(idea,po);
        // The vertex count is fixed here, and recalc reuses it along with the arrays that addPoint
        // filled.
        len=((PGPolygon)this.idea).poly.size();
        for(int i=0;i<len;i++) {
            myPort.toPoint(((PGPoint)((PGPolygon)this.idea).poly.elementAt(i)).coord,p);
            poly.addPoint(p.x,p.y);
        }
		return this;
	}        

    public void recalc() {
        PGPolygon idea=(PGPolygon)this.idea;
			valid=idea.valid && ( idea.real|| myPort.complex );
        for(int i=0;i<len;i++) {
            myPort.toPoint(((PGPoint)idea.poly.elementAt(i)).coord,p);
            poly.xpoints[i]=p.x;
            poly.ypoints[i]=p.y;
        }
        // Direct writes to xpoints and ypoints bypass the cached bounds, so invalidate is needed
        // for contains and drawing to see the new shape.
        poly.invalidate();
	}

    public int getDefaultPlane(){
        return 0;
    }
    
    public Color originalColor() {
        Appearance ap = getAppearance();
        return idea.proposedColor(myPort.polyCT,ap);
    }

    public void draw(Graphics g) {	
        Color black=proposedBlack();
        Color main=proposedMainColor();
        
        if (selectionMaster.isSelected() || isVisible()) {
            g.setColor(main);
            g.fillPolygon(poly);
            if(drawSelected()){
                g.setColor(proposedHighlight());
                // The cumulative translates draw the highlight outline at offsets (1,0), (0,1),
                // (-1,0) and (0,-1). The final translate(0,1) returns to the origin for the black
                // outline.
                g.translate(1,0);
                g.drawPolygon(poly);
                g.translate(-1,1);
                g.drawPolygon(poly);
                g.translate(-1,-1);
                g.drawPolygon(poly);
                g.translate(1,-1);
                g.drawPolygon(poly);
                g.translate(0,1);
                g.setColor(black);
                g.drawPolygon(poly);
            } else {
                g.setColor(black);                    
                g.drawPolygon(poly);			
                
            }
        }
	}


    public boolean isHot(int x,int y) {
        // A hit counts only when the appearance visibility exceeds the port's hotVisibility.
        return( poly.contains(x,y) && getAppearance().visibility>myPort.hotVisibility );
    }        


}

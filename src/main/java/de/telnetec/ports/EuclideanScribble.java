/*
 * Turns the point list shape into the stroke profile arrays shapeX and shapeY, choosing the
 * mapping by render type. The arrays are reallocated only when the point count changes.
 */
package de.telnetec.ports;

import de.telnetec.math.Point2D;

import java.util.Vector;

public class EuclideanScribble extends EuclideanStroke{
    
	public Vector shape;
	private boolean hasinit=false;
	double widthold=0.0;
    
	public void init() {
		EuclideanPort port = (EuclideanPort)alias.getPort();
		double sca=port.scale;
		newn=shape.size();
		hasinit=true;
		if (n!=newn){
			n=newn;
			len=n;
			shapeX=new double[len];
			shapeY=new double[len];
			plx=new double[len];
			ply=new double[len];
			plxi=new int[len];
			plyi=new int[len];
			hasinit=false;
		} 
        Appearance app = ((ViewPortElement)alias).getAppearance();
        
        double width =app.primalSize/15.0;
		// The mapping is skipped only when the arrays were kept and the width equals widthold.
		if (!(hasinit && width==widthold)) {
			double widthold=width;
			if (getRenderType()==3) {
                width =app.primalSize/15.0;
                
				double endX=((Point2D)shape.lastElement()).getX();
				double endY=((Point2D)shape.lastElement()).getY();
				double n = endX*endX+endY*endY;
				
				for (int i=0;i<len;i++) {
					double x=((Point2D)shape.elementAt(i)).getX();
					double y=((Point2D)shape.elementAt(i)).getY();
					// project onto the axis towards the end point and its normal
					shapeX[i]=1-(x*endX+y*endY)/n;
					shapeY[i]=((-x*endY+y*endX)/(n))*width;
				}
				
				if (alias.getLiteralRendering()) {
					double drawWidth = 2.0 * app.primalSize;
				double length = Math.sqrt(n);
								for (int i=0;i<len;i++) {
									double x=((Point2D)shape.elementAt(i)).getX();
									double y=((Point2D)shape.elementAt(i)).getY();
									// Literal rendering divides by the length instead, giving the
									// true perpendicular distance times 2*primalSize; the point
									// above yields 0.5*2*primalSize.
									shapeY[i] = ((-x*endY+y*endX)/(length))*drawWidth;
								}				
				} 
				
				
			}
			if (getRenderType()==4) {
				for (int i=0;i<len;i++) {
					shapeX[i]=((Point2D)shape.elementAt(i)).getX()*sca;
					shapeY[i]=((Point2D)shape.elementAt(i)).getY()*sca;
				}		
			}
            
            if (getRenderType()==5) {
                width =app.primalSize/15.0;
                
				for (int i=0;i<len;i++) {
					shapeX[i]=((Point2D)shape.elementAt(i)).getX();
					// An x from 0 to 1 lands between 1-width and 1. A primalSize of 3 gives a
					// width of 0.2, so 0.5 becomes 0.9.
					shapeX[i]=1-(width) + width*shapeX[i];
					shapeY[i]=((Point2D)shape.elementAt(i)).getY();
				}		
            }
		}
	}		
	
    
    
}

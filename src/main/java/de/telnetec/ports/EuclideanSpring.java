/*
 * Builds a zigzag profile from x 0 to 1, with flat ends, for a line governed by a Spring. Its coil
 * count comes from the length and its amplitude from the line's size.
 */
package de.telnetec.ports;

import de.telnetec.animations.Spring;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGFlat;
import de.telnetec.geometry.PGLine;
import de.telnetec.math.Vec;

public class EuclideanSpring extends EuclideanStroke{

	int newn;
	int n;
	
    
	public void init() {
		renderType = 1;
		double width=2.5;
		if (((ViewPortElement)alias).idea.behavior instanceof Spring){
			PGLine line=(PGLine)((ViewPortElement)alias).idea;
			Spring s= (Spring)((ViewPortElement)alias).idea.behavior; 
			PGElement[] in = line.algorithm.getInput();
			Vec p1=((PGFlat)in[0]).coord;
			Vec p2=((PGFlat)in[1]).coord;
			double x1=p1.re1/p1.re3;
			double y1=p1.re2/p1.re3;
			double x2=p2.re1/p2.re3;
			double y2=p2.re2/p2.re3;
			double lnow=Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));

			if (s.type!=1 && s.type!=2) {
				newn=20;
			} else {
				double l;
				// Types 1 and 2 get four points per unit of length. Type 2 always uses the rest
				// length l0, and type 1 uses the current length while the simulation is stopped.
				if (!line.kernel.simulation.isRunning() && s.type!=2) l=lnow;
				else l=s.l0;
				newn=(int)(l/0.25);
			}
			
			width=line.getAppearance().primalSize;
			
		}
		// Example: a length of 2 gives 8, then (int)10.4 gives 10 peaks.
		newn = (int)(1.3*newn);
		if (n!=newn) {
			n=newn;
			len=n+4;
			shapeX=new double[len];
			shapeY=new double[len];
			plx=new double[len];
			ply=new double[len];
			plxi=new int[len];
			plyi=new int[len];
		}
		// This delta puts the last peak at n/(n+1), before the flat end from 1-delta to 1.
		double delta=0.5/((double)n+1);
		shapeX[0]=0;shapeY[0]=0;
		shapeX[1]=delta;shapeY[1]=0;
		for (int i=0;i<n;i++) {
			shapeX[i+2]=delta*(2*i+2);
			shapeY[i+2]=(i%2==0) ? width : -width;
		}
		shapeX[len-2]=1-delta;shapeY[len-2]=0;
		shapeX[len-1]=1;shapeY[len-1]=0;
	}		
				
}

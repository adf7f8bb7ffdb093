/*
 * Computes a point output from two input points by adding them after invertThird, or passes one
 * input through when its third coordinate is near zero.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/*
 * Calculation of the Euclidean midpoint of two given points.
 */
public class EuclideanMid extends Algorithm {
	Vec pointA; // input point A
	Vec pointB; // input point B
	Vec midVec; // midpoint M
	Vec tmpVec=new Vec(); // tmp vector
	
	public void recompute() {
		// A is tested first, so when both inputs are near zero in the third coordinate the result
		// is A.
		if(pointA.thirdNearZero())
			midVec.copyFrom(pointA).normalizeLargest();
	    else { 
			if(pointB.thirdNearZero())
				midVec.copyFrom(pointB).normalizeLargest();
	    	else {
				midVec.copyFrom(pointA).invertThird();
	       		tmpVec.copyFrom(pointB).invertThird();
	        	midVec.add(tmpVec).normalizeLargest();
			}
	    }
	}
	
	@Override
	public void setElements(PGElement[] e){
        super.setElements(e);
        try {
            // Needs two PointPosition inputs; midVec is bound to the output coordinate in
            // createElements.
            pointA=((PointPosition)inputs[0]).coordinate;
            pointB=((PointPosition)inputs[1]).coordinate;
        } catch (Exception exe){
            exe.printStackTrace();
        }
	}

	public PGElement[] createElements(Dispatcher d){
	    outputs=new PGElement[1];
	    outputs[0]=new PointPosition(d);
	    midVec=((PointPosition)outputs[0]).coordinate;
	    outputs[0].algorithm=this;
	    return outputs;
	}
  
	public void construct(ElementCollection c){
	    setElements(new PGElement[]{
	    	c.getPoint(0),
	    	c.getPoint(1)
		});
	}   
}

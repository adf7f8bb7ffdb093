/*
 * Writes the distance between two input points into a DistanceElement output, using the
 * construction's distance method.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.DistanceElement;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/** 
 * Distance algorithm between two points. 
 * The result is undefined (NaN) if the distance cannot be computed.
 */
public class Dist extends Algorithm {
    Vec pointA;
    Vec pointB;
    
    DistanceElement distElement;

    public void recompute(){
        // distance reports success; on failure both parts of the value become NaN, and update runs
        // only on success.
        if (construction.distance(pointA,pointB,distElement.value)){
		distElement.value.update();
        }else {
		distElement.value.set(Double.NaN,Double.NaN);
        }
    }
    
    @Override
    public void setElements(PGElement[] e){
    	super.setElements(e);
    	try {
            // Needs two PointPosition inputs; otherwise the exception is printed and the points
            // keep their old values.
            pointA=((PointPosition)inputs[0]).coordinate;
            pointB=((PointPosition)inputs[1]).coordinate;
        } catch (Exception exe){
            exe.printStackTrace();
        }
    }
    
    public PGElement[] createElements(Dispatcher d){
        outputs=new PGElement[1];
        outputs[0]=new DistanceElement(d);
        distElement=(DistanceElement)outputs[0];
        distElement.algorithm=this;
        return outputs;
    }
       
    public void construct(ElementCollection c){
        setElements(new PGElement[]{
	    c.getPoint(0),
	    c.getPoint(1)
	});
    }
   
   
}

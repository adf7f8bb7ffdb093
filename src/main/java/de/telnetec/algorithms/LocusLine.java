package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/**
 * Locus whose result is the line through two traced points.
 **/
public class LocusLine extends Locus implements Definable {

    Vec lineVec;

    /** Just compute the vector as cross product of the
	first point on the line and the second point on the
	line*/
    Vec point1=new Vec();
    Vec point2=new Vec();
	

    @Override
    public void recompute () {
	Construction g=locusElement.dispatcher.geometryManager;
	// Only runs outside a trace. resetFlag is held true while two points are sampled 0.01 apart,
	// so computeParameters leaves the locus unchanged, and it is cleared afterwards.
	if (!Construction.resetFlag) {
	    super.recompute();

	    g=locusElement.dispatcher.geometryManager;
	    Construction.resetFlag=true;
	    traceWithPoint (point1);
	    advanceAndSample(0.01, point2);
	    endTrace();	    
	    g=locusElement.dispatcher.geometryManager;
	    Construction.resetFlag=false;
	    // The result line is the cross product of the two sampled points.
	    lineVec.setCross(point1,point2).normalizeLargest();
	   }
    }

    

    @Override
    public PGElement[] createElements (Dispatcher dispatcher) {
	outputs=new PGElement[]{
	    new GeometryElement(dispatcher)};
	outputs[0].algorithm = this;
	outputs[0].persistent=true;
	// lineVec refers to the output's own vector, so recompute writes directly into the output
	// element.
	lineVec=((GeometryElement)outputs[0]).vector;

	return outputs;
    }
}

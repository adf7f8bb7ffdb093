/*
 * Traces a locus by sliding the center point along a linear interpolation between startPoint and
 * endPoint and recording where tracePoint lands. beginTrace or traceWithPoint reset the shared
 * geometry manager state, set parameter to 0 and place the point at startAngle. advanceBy and
 * advanceAlongCurve then step parameter by delta*direction and move the point again.
 * computeParameters fills startPoint, endPoint and startAngle from the inputs, but returns early
 * while Construction.resetFlag is set, and both trace starters set that flag. A step returns 3
 * when the caller has to toggle, and a start returns 1 when the first image is invalid.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Relaxation;
import de.telnetec.geometry.Shape;
import de.telnetec.geometry.Construction;
import de.telnetec.math.Vec;
import de.telnetec.math.Interpolatable;
import de.telnetec.ports.Dispatcher;

/**
 * Traces a locus while a point is moved along the interval between two points.
 **/
public class LocusInterval extends Locus implements Definable {

    /**
     * Filled from the two parents of secondPoint in computeParameters case 1; together with
     * endPoint it spans the interval that currentAngle walks.
     */
    private Vec startPoint = new Vec ();
    private Vec endPoint = new Vec ();
    private Vec pointOnLine = new Vec ();


    @Override
    public PGElement[] createElements (Dispatcher dispatcher) {
	locusElement=new Shape (dispatcher);
	outputs=new PGElement[] {
	    locusElement};
	outputs[0].algorithm = this;
	outputs[0].persistent=true;
	((Relaxation)outputs[0]).invertTest=isGeometryElementTrace();
	return outputs;
    }

    @Override
    public int traceWithPoint (Vec tracedvec) {
	helper=(((InteractiveAlgorithm)center.algorithm));
	locusElement.dispatcher.geometryManager.parameterSet.setMode (3);
	locusElement.dispatcher.geometryManager.parameterSet.setRange (0,4);
	Construction.resetFlag=true;
	locusElement.dispatcher.geometryManager.modified=false;
	direction=1;
	currentAngle=startAngle;
	parameter=0;
	// currentAngle is used as the interpolation weight between startPoint and endPoint, so the
	// first position is given by startAngle alone.
	pointOnLine.interpolate((Interpolatable) startPoint, (Interpolatable) endPoint, currentAngle);
	pointOnCurve.copyFrom(pointOnLine);
	helper.moveElement (center, pointOnCurve);
	
	locusElement.dispatcher.geometryManager.addHelper (helper);
	// Keeps the first traced coordinate in tmpVecE; advanceBy compares later coordinates with it
	// to notice that the trace has come back to its start.
	tmpVecE.copyFrom(tracePoint.coordinate);
	tracedvec.copyFrom (tracePoint.coordinate);
	if (!tracePoint.valid) {
	    return 1; //found invalid image on first call
	}
	return 0;
    }

    @Override
    public int beginTrace() {
	helper=(((InteractiveAlgorithm)center.algorithm));
	locusElement.dispatcher.geometryManager.parameterSet.setMode (3);
	locusElement.dispatcher.geometryManager.parameterSet.setRange (0,4);
	Construction.resetFlag=true;
	locusElement.dispatcher.geometryManager.modified=false;
	direction=1;
	currentAngle=startAngle;
	parameter=0;
	pointOnLine.interpolate((Interpolatable) startPoint, (Interpolatable) endPoint, currentAngle);
	pointOnCurve.copyFrom(pointOnLine);
	helper.moveElement (center, pointOnCurve);
	
	locusElement.dispatcher.geometryManager.addHelper (helper);
	// Goes through the same setup once more via traceWithPoint, which also stores the first
	// coordinate in tmpVecB and tmpVecE.
	traceWithPoint (tmpVecB);
	if (!tracedElement.valid) {
	    return 1; //found invalid image on first call
	}
	return 0;
    }

    @Override
    public int advanceBy (double delta, Vec tracedvec) {

	// Clamps the step so parameter never jumps over an integer. For example, parameter 0.8 with
	// delta 0.5 forward gives ceil 1 < ceil 1.3 = 2, so move becomes 0.2 and parameter lands on
	// 1.0. The next call starts on an integer and moves freely to 1.5. Backward, 1.3 with move
	// -0.5 stops at 1.0 in the same way.
	double move=delta*direction;
	if (direction==1&& ((Math.ceil(parameter)!=parameter) && 
	    (Math.ceil(parameter)<Math.ceil(parameter+move)) ) )
	    {
	    move=Math.ceil(parameter)-parameter; // move to top border
	    }
	if (direction==-1&& (Math.floor (parameter)!=parameter) && 
	    (Math.floor(parameter)>Math.floor(parameter+move)) ) {
	    move=Math.floor(parameter)-parameter;// move to 0
	}
	parameter+=move;
	currentAngle=startAngle+parameter;
	pointOnLine.interpolate((Interpolatable) startPoint, (Interpolatable) endPoint, currentAngle);
	pointOnCurve.copyFrom(pointOnLine);
	helper.moveElement (center, pointOnCurve);
	
	locusElement.dispatcher.geometryManager.addHelper (helper);
	if (((Relaxation)outputs[0]).followTracer) {
	    
	    locusElement.dispatcher.setScriptMode (3);
	    locusElement.dispatcher.setScriptMode (2);
	}
	if (!tracePoint.valid) return 3;//toggle

	tracedvec.copyFrom(tracePoint.coordinate);

	// For a segment, the center's ratio on its line is checked: a value of 0.9999 or more, or
	// below 0.00001, means the point has reached an end, and the step returns 3.
	if (secondPoint instanceof de.telnetec.geometry.Segment2) {
	    double pos= ((PointOnLine)((PointPosition)center).algorithm).ratio.re;
	    if  ((pos>=0.9999)||pos<0.00001) return 3;
	}
	// Only on an integer parameter while moving forward: a traced point within 0.000001 of the
	// first recorded coordinate closes the trace.
	if ((parameter==Math.ceil (parameter))&&(direction==1)
	    &&(tracedvec.minDistance(tmpVecE)<0.000001))
	    return 3;
		
	return 0;
    }


    /**
     * Advances the parameter by delta, stopping at integer borders.
     * Returns 3 when the trace has to toggle, 0 otherwise.
     **/
    @Override
    public int advanceAlongCurve (double delta) {

	double move=delta*direction;
	if (direction==1&&(Math.ceil(parameter)!=parameter)&&
	    (Math.ceil(parameter)<Math.ceil(parameter+move))) {
	    move=Math.ceil(parameter)-parameter; // move to top border
	}
	if (direction==-1&&(Math.floor (parameter)!=parameter)&&
	    (Math.floor(parameter)>Math.floor(parameter+move))) {
	    move=Math.floor(parameter)-parameter;// move to 0
	}
	parameter+=move;
	currentAngle=startAngle+parameter;

	pointOnLine.interpolate((Interpolatable) startPoint, (Interpolatable) endPoint, currentAngle);
	pointOnCurve.copyFrom(pointOnLine);
	helper.moveElement (center, pointOnCurve);
	                         
	locusElement.dispatcher.geometryManager.addHelper (helper);
	if (((Relaxation)outputs[0]).followTracer) {
	    locusElement.dispatcher.setScriptMode (3);
	    locusElement.dispatcher.setScriptMode (2);
	}

	// Unlike advanceBy, validity and closure are judged here from tracedElement, and closure is
	// tested through matchesTarget.
	if (!tracedElement.valid) {
	    return 3;//toggle
	}

	if (secondPoint instanceof de.telnetec.geometry.Segment2) {
	    double pos= ((PointOnLine)((PointPosition)center).algorithm).ratio.re;
	    if  ((pos>=0.9999)||pos<0.00001) {
		return 3;
	    }
	}
	if ((parameter==Math.ceil (parameter))&&(direction==1)
	    &&matchesTarget(tracedElement)) {

	    return 3;
	}	
	
	return 0;
    }

    
    /** 
     * Marks the locus for resampling and recomputes its parameters.
     **/
    @Override
    public void recompute() {
	((Relaxation)outputs[0]).needsSampling=true;
	// Sampling is requested even when computeParameters returns early because resetFlag is set.
	computeParameters();
	
    }



    /**
     * Computes fields of LocusElement (specifying the ellipse conic or euclidian circle)
     * from this Locus' input elements.
     **/
    @Override
    public void computeParameters() {
		    
	if (Construction.resetFlag) 
	    return;
	switch (kind) {
	case 0:
	    circle.fillPoint (tmpVecC);
	    tmpVecC.invertThird();
	    tmpVecZ.copyFrom(center.coordinate).invertThird();
	    // Euclidean distance of the circle point from the center in re1/re2 after invertThird; the
	    // coefficients A=E=radius, with all others zero, follow from it.
	    radius=Math.sqrt(((tmpVecC.re1-tmpVecZ.re1)*(tmpVecC.re1-tmpVecZ.re1)+
			      (tmpVecC.re2-tmpVecZ.re2)*(tmpVecC.re2-tmpVecZ.re2)));
	    ellipseA=radius;
	    ellipseB=0;
	    ellipseC=0;
	    ellipseD=0;
	    ellipseE=radius;
	    ellipseF=0;
	    startAngle=piValue+Math.atan2(tmpVecC.re1-tmpVecZ.re1, tmpVecC.re2-tmpVecZ.re2);
	    break;
	case 1:
	    // A ClassCastException from a parent or center of another kind hides the output instead of
	    // failing; on success the output is shown.
	    try {
		startPoint.copyFrom(((PointElement)secondPoint.algorithm.getParents()[0]).coordinate).invertThird(); 
		endPoint.copyFrom(((PointElement)secondPoint.algorithm.getParents()[1]).coordinate).invertThird();
		// The center's ratio on its line becomes startAngle, so the interpolation starts where the
		// center currently sits.
		double ang=((PointOnLine)center.algorithm).ratio.re;
		tmpVecC.copyFrom(secondPoint.coordinate).normalizeLargest().normalize();
		tmpVecZ.copyFrom(center.coordinate).normalizeLargest().normalize();
		tmpVecA.setCross(tmpVecC, tmpVecZ);
		radius=Math.sqrt(((tmpVecC.re1-tmpVecZ.re1)*(tmpVecC.re1-tmpVecZ.re1)+
				  (tmpVecC.re2-tmpVecZ.re2)*(tmpVecC.re2-tmpVecZ.re2)));
		ellipseA=tmpVecA.re1;
		ellipseB=tmpVecA.re2;
		ellipseC=tmpVecA.re3;
		ellipseD=tmpVecZ.re1;
		ellipseE=tmpVecZ.re2;
		ellipseF=tmpVecZ.re3;
		tmpVecC.setReal3(0,0,0);
		
		startAngle= ang;
		outputs[0].showing=true;
	    } catch (ClassCastException e) {
		//something was missing
		outputs[0].showing=false;
	    }
	    break;
	case 2:
	    // tmpVecZ is the normalized cross product of the center with UNIT_Z, and tmpVecA is its
	    // in-plane perpendicular (-z2, z1, 0); together they give the six coefficients, with
	    // startAngle 0.
	    tmpVecZ.setCross(center.coordinate, Vec.UNIT_Z).normalize(); 
	    tmpVecA.setReal3(-tmpVecZ.re2, tmpVecZ.re1, 0);
	    ellipseA=tmpVecA.re1;
	    ellipseB=tmpVecA.re2;
	    ellipseC=tmpVecA.re3;
	    ellipseD=tmpVecZ.re1;
	    ellipseE=tmpVecZ.re2;
	    ellipseF=tmpVecZ.re3;
	    startAngle=0;
	    tmpVecC.setReal3(0,0,0);
	    
	    break;

	} 

	
	
    }
    

}

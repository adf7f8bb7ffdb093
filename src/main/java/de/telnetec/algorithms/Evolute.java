/*
 * Builds on a Locus by taking one Relaxation input and reusing the settings of the Locus that
 * computes it.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.Relaxation;

/**
 * Evolute of a given locus; takes over the settings of the locus it is based on.
 */
public class Evolute extends Locus {
    private Relaxation locusElement2;
    
    @Override
    public void setElements(PGElement[] e){
    	// super.setElements is not called. The input's algorithm must be a Locus, and object
    	// fields are shared with it by reference, not copied.
    	inputs=(PGElement[])e.clone();
		locusElement2= (Relaxation)inputs[0];
		
		tracePoint=((Locus)locusElement2.algorithm).tracePoint;
		secondPoint=((Locus)locusElement2.algorithm).secondPoint;
		circle=((Locus)locusElement2.algorithm).circle;
		center=((Locus)locusElement2.algorithm).center;
		kind=((Locus)locusElement2.algorithm).kind;
    }
    
    @Override
    public void construct(ElementCollection c){
    	setElements(new PGElement[]{ c.getShape(0) });
    }
    
    @Override
    public boolean isConstructible(ElementCollection c) {
		return c.countShapes() == 1;
    }
}

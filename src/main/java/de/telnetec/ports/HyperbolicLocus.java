/*
 * Adapts a generic locus to the hyperbolic port, noting whether its polarity differs from the
 * port's.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLocus;

public class HyperbolicLocus extends GenericLocus {
	private boolean polarFlag=false;

	public ViewPortElement init(PGElement pe, ViewPort po) { 
		super.init(pe,po);
		polarFlag=(po.polar!=((PGLocus)pe).isPolar);
		return this; 
	}

	public int maximalSegmentLength2() {
		double diam=((HyperbolicPort)myPort).scale;
		// Scale 200 gives 0.3 · 40000 = 12000.
		return (int)(diam*diam*0.3);
	}
}

/*
 * Takes two samples of the traced point, 0.01π radians apart in angle, and stores their normalized
 * cross product in the output's coordinate. The output type is the opposite of the traced one: a
 * GeometryElement for a PointPosition, and a PointPosition otherwise. lineStart aliases that
 * coordinate, so createElements must run before recompute.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/**
 * Locus computed from two sampled positions of the traced element.
 */
public class LocusFlat extends Locus implements Definable
{
	// Constructor
	public LocusFlat()
	{
		super();
	}
	
	/** Coordinates of the output element. */
	Vec lineStart;

	Vec tmpStart=new Vec();
	Vec tmpEnd=new Vec();
	
	// Methods -------------------------------------------------------------------------
	@Override
	public void recompute()
	{
		if (Construction.tracing) return;
		
		computeParameters();
		
		Construction.tracing=true;
		
		traceWithPoint(tmpStart);
		advanceAndSample(0.01, tmpEnd);
		
		endTrace();

		Construction.tracing=false;
		
		// Swapping the two samples would flip the sign of the result.
		lineStart.cross(tmpStart, tmpEnd).normalize();
	}

	
	@Override
	public PGElement[] createElements(Dispatcher d) 
	{
		if (tracePoint instanceof de.telnetec.geometry.PointPosition)
			outputs=new PGElement[]{
					new GeometryElement(d)
			};
		else
			outputs=new PGElement[]{
				new de.telnetec.geometry.PointPosition(d)
			};
		
		outputs[0].algorithm=this;
		outputs[0].derived=true;
		lineStart=((de.telnetec.geometry.PointElement)outputs[0]).coordinate;
				
		return outputs;
	}

}

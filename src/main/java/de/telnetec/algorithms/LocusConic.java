/*
 * Fits a conic to the path of the traced point. recompute runs a short trace session inherited
 * from Locus and takes five samples. It then writes the conic through those samples into the
 * matrix of the Circle output that createElements made. conicMatrix aliases that output matrix, so
 * createElements must run before recompute.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/**
 * Locus that is a conic, computed from five sampled positions of the traced element.
 */
public class LocusConic extends Locus implements Definable
{
	// Constructor
	public LocusConic()
	{
		super();
	}
	
	/** The matrix of the conic. */
	de.telnetec.math.Matrix conicMatrix;
	
	/** Sampled positions. */
	Vec focusA=new Vec();
	
	Vec focusB=new Vec();
	
	Vec dirA=new Vec();
	
	Vec dirB=new Vec();
	
	Vec tmpF=new Vec();
	
	Vec tmpG=new Vec();
	
	Vec tmpH=new Vec();

	Complex complexI=new Complex();

	Complex complexJ=new Complex();
	
	de.telnetec.math.Matrix matrixK=new de.telnetec.math.Matrix();

	Vec vecL=new Vec();
	
	Vec vecM=new Vec();
	
	de.telnetec.math.Matrix matrixN=new de.telnetec.math.Matrix();

	Vec vecO=new Vec();

	Vec vecP=new Vec();
	
	// Methods -----------------------------------------------------------------------
	
	@Override
	public void recompute()
	{
		// Skipped while any trace is active, including the one this method starts below.
		if (Construction.tracing) return;
		
		computeParameters();
		
		Construction.tracing=true;
		
		// The first sample is at parameter 0, followed by four steps of 0.01 each. Because the
		// angle is startAngle plus parameter times pi, the five samples span 0.04π radians of the
		// curve.
		traceWithPoint(focusA);
		advanceAndSample(0.01,focusB);
		advanceAndSample(0.01,dirA);
		advanceAndSample(0.01,dirB);
		advanceAndSample(0.01,tmpF);
		
		endTrace();

		Construction.tracing=false;
		
		// Two line pairs through the first four samples, combined so that
		// the resulting conic also passes through the fifth sample.
		vecP.cross(focusB, dirA);
		vecO.cross(focusA, dirB);
		// The pair of lines (samples 2–3) and (samples 1–4) forms a degenerate conic through the
		// first four samples; matrixK below uses the lines (1–2) and (3–4).
		matrixN.outer(vecP,vecO).symmetrize().scale(4);
		
		vecL.cross(focusA, focusB);
		vecM.cross(dirA, dirB);
		matrixK.outer(vecL,vecM).symmetrize().scale(4);

		tmpH.assign(tmpF);
		tmpH.transform(matrixK);
		// With I = -F·K·F and J = F·N·F, the sum I·N + J·K evaluated at F gives
		// -(FKF)(FNF)+(FNF)(FKF) = 0.
		complexI.dot(tmpF, tmpH);
		complexI.negate();

		tmpG.assign(tmpF);
		tmpG.transform(matrixN);		
		complexJ.dot(tmpF, tmpG);
		
		matrixN.scaleBy(complexI);
		matrixK.scaleBy(complexJ);
		matrixN.add(matrixK);
		
		matrixN.normalize();

		conicMatrix.assign(matrixN);
		
		// When the traced element is a GeometryElement, the adjoint of the combined matrix is
		// stored instead.
		if (tracePoint instanceof GeometryElement)
			conicMatrix.assignAdjoint(matrixN);
		
		conicMatrix.symmetrize();
	}

	
	@Override
	public PGElement[] createElements(Dispatcher d)
	{
		outputs=new PGElement[]{
				new de.telnetec.geometry.Circle(d)
		};
		outputs[0].algorithm=this;
		outputs[0].derived=true;
		conicMatrix=((de.telnetec.geometry.Circle)outputs[0]).matrix;
		
		return outputs;
	};
}

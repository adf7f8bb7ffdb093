package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * Traces an element while a point moves along its curve.
 */
public class Locus extends Algorithm implements Definable
{
	/** Kind of movement: 0 on a circle, 1 defined by a second point, 2 first input is a GeometryElement. */
	public int kind=0;
	
	/** The point that moves along its curve. */
	public de.telnetec.geometry.PointElement center;

	/** The traced element, if it is a PointElement. */
	public de.telnetec.geometry.PointElement tracePoint;
	
    /** The traced element. */
    public PGElement tracedElement;

	/** The circle the moving point runs on (kind 0). */
	public de.telnetec.geometry.Circle circle;

	/** The second input (kinds 1 and 2). */
	public de.telnetec.geometry.PointElement secondPoint;
	
    /** Signed size of the last parameter step. */
    public double stepDelta;

	/** The output element. */
	de.telnetec.geometry.Relaxation locusElement;

	/** Temporary vector. */
	Vec tmpVecZ=new Vec();

	/** Temporary vector. */
	Vec tmpVecA=new Vec();

	/** Temporary vector. */
	Vec tmpVecB=new Vec();

	/** Temporary vector. */
	Vec tmpVecC=new Vec();

	/** Point currently on the curve. */
	Vec pointOnCurve=new Vec();

	/** Temporary vector. */
	Vec tmpVecE=new Vec();

	/** Temporary matrix. */
	de.telnetec.math.Matrix tmpMatrix=new de.telnetec.math.Matrix();

	/** Radius for circular movement. */
	double radius;

	/** Value of Pi */
	double piValue=3.1415926535897932384626433d;

	/*
	 * Coefficients of the parametrization:
	 * point = sin*(ellipseA,ellipseB,ellipseC) + cos*(ellipseD,ellipseE,ellipseF) + tmpVecC
	 */
	public double ellipseA;

	public double ellipseB;

	public double ellipseC;

	public double ellipseD;

	public double ellipseE;

	public double ellipseF;
	
	/** The start of the arc. */
	public double startAngle;
	
	/** The current angle. */
	public double currentAngle;

	/** Current parameter value. */
	public double parameter;

	/** Trace direction. */
	int direction;

	/** Algorithm of the moving point. */
	InteractiveAlgorithm helper;

	/** Set when the traced element is not a PointElement. */
	public boolean lacksTarget;

	/**
	 * Returns the output element.
	 * @return The relaxation element.
	 */
	public de.telnetec.geometry.Relaxation getRelaxation()
	{
		return locusElement;
	}

	/** The element the locus traces; the construction re-samples the locus when it changed. */
	public PGElement getSource()
	{
		return tracedElement;
	}

	/**
	 * Liefert, ob es sich um eine Locus-Definition handelt.
	 * 
	 * @return <code>true</code>, wenn es sich um eine Locus-Definition handelt.
	 */
	@Override
	public boolean isDirty()
	{
		return true;
	}
	
	/** Copies of the traced element for comparisons. */
	de.telnetec.geometry.Segment2 lineCopy = new de.telnetec.geometry.Segment2(null);
	de.telnetec.geometry.PointElement pointCopy = new de.telnetec.geometry.PointElement(null);
	de.telnetec.geometry.Circle circleCopy = new de.telnetec.geometry.Circle(null);
	PGPolygon polylineCopy = new PGPolygon(null);
	
	public static int STATE_NONE=0;
	public static int STATE_CIRCLE=1;
	public static int STATE_POINT=2;
	public static int STATE_POLYLINE=3;
	public static int STATE_SEGMENT=4;
	
	int state=Locus.STATE_NONE;
	
	/** Remembers the target for trace comparisons. */
	protected void copyTarget(PGElement target)
	{
		// Segment2 is tested first and returns early, so a segment is not also recorded as a plain
		// point.
		if (target instanceof de.telnetec.geometry.Segment2)
		{
			lineCopy.coordinate.assign(((de.telnetec.geometry.PointElement)target).coordinate);
			lineCopy.start = new Vec();
			lineCopy.end = new Vec();
			lineCopy.start.assign(((de.telnetec.geometry.Segment2)target).start);
			lineCopy.end.assign(((de.telnetec.geometry.Segment2)target).end);
			state=Locus.STATE_SEGMENT;
			return;
		}
		if (target instanceof de.telnetec.geometry.PointElement)
		{
			pointCopy.coordinate.assign(((de.telnetec.geometry.PointElement)target).coordinate);
			state=Locus.STATE_POINT;
		}
		// These tests are not exclusive; the last matching type sets the state.
		if (target instanceof de.telnetec.geometry.Circle)
		{
			circleCopy.matrix.assign(((de.telnetec.geometry.Circle)target).matrix);
			state=Locus.STATE_CIRCLE;
		}
		if (target instanceof PGPolygon)
		{
			Vector pts=((PGPolygon)target).points;
			if (polylineCopy.points.size()==0)
			{
				for (int i=0;i<pts.size();i++)
				{
					de.telnetec.geometry.PointPosition pp=(de.telnetec.geometry.PointPosition)pts.get(i);
					de.telnetec.geometry.PointPosition pno=new de.telnetec.geometry.PointPosition(null);
					pno.coordinate.assign(pp.coordinate);
					polylineCopy.points.addElement(pno);
				}
			}
			else
			{
				for (int i=0;i<pts.size();i++)
				{
					de.telnetec.geometry.PointPosition pp=(de.telnetec.geometry.PointPosition)pts.get(i);
					de.telnetec.geometry.PointPosition pno=(de.telnetec.geometry.PointPosition)polylineCopy.points.elementAt(i);
					pno.coordinate.assign(pp.coordinate);
				}
			}
			state=Locus.STATE_POLYLINE;
		}
	}
	
	/** Checks whether the given target still matches the remembered. */
	protected boolean matchesTarget(PGElement target)
	{
		if (state==Locus.STATE_SEGMENT)
		{
			// Every comparison uses an absolute tolerance of 1e-6.
			if (lineCopy.coordinate.distance(((de.telnetec.geometry.PointElement)target).coordinate)<0.000001)
			{
				if (lineCopy.start.distance(((de.telnetec.geometry.Segment2)target).start)<0.000001)
				{
					if (lineCopy.end.distance(((de.telnetec.geometry.Segment2)target).end)<0.000001)
						return true;
				}
			}
			return false;
		}
		if (state==Locus.STATE_POINT)
		{
			if (pointCopy.coordinate.distance(((de.telnetec.geometry.PointElement)target).coordinate)<0.000001) return true;
			return false;
		}
		if (state==Locus.STATE_CIRCLE)
		{
			if (circleCopy.matrix.approxEquals(((de.telnetec.geometry.Circle)target).matrix)) 
				return true;
			return false;
		}
		if (state==Locus.STATE_POLYLINE)
		{
			if (polylineCopy.matches(target))
				return true;
			return false;
		}
		return false;
	}
	
	/**
	 * Start trace operation and remember the traced element.
	 * 
	 * @return <b>1</b> if the traced element is not defined, else <b>0</b>.
	 */
	public int beginTrace() 
	{
		helper=(Draggable)center.algorithm;
		
		Dispatcher dis = center.dispatcher;
		
		// Stamps slot 3 is saved and slot 0 copied to 4 so that endTrace can put both back; every
		// trace start must be paired with endTrace.
		dis.geometryManager.stamps.save(3);
		dis.geometryManager.stamps.copy(0, 4);
		Construction.tracing=true;
		// Automatic updates stay off until endTrace turns them on again.
		dis.geometryManager.autoUpdate=false;
		
    	direction=1;
		currentAngle=startAngle;
		parameter=0;
    			
    	double s = Math.sin(currentAngle);
    	double c = Math.cos(currentAngle);
    			
    	pointOnCurve.set(
    			s*ellipseA+c*ellipseD+tmpVecC.re1,
    			s*ellipseB+c*ellipseE+tmpVecC.re2,
    			s*ellipseC+c*ellipseF+tmpVecC.re3);
    			
    	helper.moveElement(center, pointOnCurve);
    			
    	dis.geometryManager.addHelper(helper);
    	
		copyTarget(tracedElement);
		// The target is copied before the defined check, so even an undefined start overwrites the
		// remembered copy.
		if (!tracedElement.valid) return 1;
		
		return 0;
	}
	
	/** 
	 * Starts the trace and returns the traced point.
	 * 
	 * @param nextPoint The vector filled with the coordinates of the traced point.
	 * 
	 * @return <b>1</b> if the traced point is not defined, else <b>0</b>.
	 */
	public int traceWithPoint(Vec nextPoint)
	{
		helper=(Draggable)center.algorithm;
		
		Dispatcher dis = center.dispatcher;
		Construction cc = dis.geometryManager;
		
		cc.stamps.save(3);
		cc.stamps.copy(0, 4);
		Construction.tracing=true;
		cc.autoUpdate=false;
		
    	direction=1;
		currentAngle=startAngle;
		parameter=0;
    			
    	double s = Math.sin(currentAngle);
    	double c = Math.cos(currentAngle);
    			
    	pointOnCurve.set(
    			s*ellipseA+c*ellipseD+tmpVecC.re1,
    			s*ellipseB+c*ellipseE+tmpVecC.re2,
    			s*ellipseC+c*ellipseF+tmpVecC.re3);
    			
    	helper.moveElement(center, pointOnCurve);
    			
    	cc.addHelper(helper);
    	
		// tmpVecE keeps the starting traced position; advanceBy compares against it to detect a
		// closed loop.
		tmpVecE.assign(tracePoint.coordinate);
		nextPoint.assign(tracePoint.coordinate);
		if (!tracePoint.valid) return 1;
		
		return 0;
	}
	
    // -----------------------------------------------------------------------------
    /** 
     * Stops the trace session and updates the dependent elements.
     * 
     * @return Always <b>0</b>.
     */
    public int endTrace() 
    {
    	Dispatcher dis = center.dispatcher;
    	Construction cc = dis.geometryManager;
    	
    	cc.stamps.copy(4, 0);
		cc.stamps.restore(3);
    	Construction.tracing=false;
		// Only the elements that depend on the moving point's algorithm are recomputed after
		// restoring.
		Vector c = cc.dependentsOf(center.algorithm);
		cc.updateAll(c);
		cc.autoUpdate=true;
    	
    	return 0;
    }
    
    /**
     * Repeats the step while the observed point's flags are set.
     *  
     * @param step The parameter step
     * @param observedPoint The vector containing the observed point coordinates
     *  
     * @return <b>4</b> after more than ten retries, else the result of <code>advanceBy</code>
     */
    public int stepToTarget(double step, Vec observedPoint)
    {
    	int ret = 0;
		
		ret=advanceBy(step, observedPoint);
		
		if (observedPoint.flag!=0)
		{
			int ii = 0;	
			while (observedPoint.flag!=0)
			{
				// After ten retries 4 is returned, and observedPoint may still have flags set.
				if (++ii>10) return 4;
				ret=advanceBy(step, observedPoint);
			}
		}
		
		return ret;
		
    }

    /**
     * Main algorithm for making a step on the curve. Uses 
     * already created helper. The direction is reversed while the traced point
     * is not defined.
     * 
     * @param step The parameter step
     * @param observedPoint The vector containing the observed point coordinates
     * 
     * @return <b>3</b> if the trace point is back at its start, else <b>0</b>
     */
    public int advanceBy(double step, Vec observedPoint)
    {
		double s=step*direction;
		
		// do not step over an integer parameter value
		if ((direction==1) && 
				(Math.ceil(parameter)!=parameter) && 
				(Math.ceil(parameter) < Math.ceil(parameter+s)))
		{
			s=Math.ceil(parameter)-parameter;
		}
		if ((direction==-1) && 
				(Math.floor(parameter)!=parameter) && 
				(Math.floor(parameter) > Math.floor(parameter+s)))
		{
			s=Math.floor(parameter)-parameter;
		}
		
		stepDelta=s*direction;
		parameter+=s;
    	// One parameter unit is half a turn, so parameter 2 is one full revolution from
    	// startAngle.
    	currentAngle=startAngle+parameter*piValue;
    			
    	double a = Math.sin(currentAngle);
    	double b = Math.cos(currentAngle);
    			
    	pointOnCurve.set(
    			a*ellipseA+b*ellipseD+tmpVecC.re1,
    			a*ellipseB+b*ellipseE+tmpVecC.re2,
    			a*ellipseC+b*ellipseF+tmpVecC.re3);
    			
    	helper.moveElement(center, pointOnCurve);
		
		Dispatcher dis = center.dispatcher;
    			
    	dis.geometryManager.addHelper(helper);

		if (((de.telnetec.geometry.Relaxation)outputs[0]).followTracer)
		{
			// Switching the script mode to 3 and then to 2 refreshes the animated display for each
			// step.
			dis.setScriptMode(3);
			dis.setScriptMode(2);
		}
		
		
		// While the traced point is undefined the direction flips and the step is undone; this
		// loops forever if it never becomes defined.
		while (!tracePoint.valid)
		{
			direction*=-1;
			s*=-1;
			parameter+=s;
			currentAngle=startAngle+parameter*piValue;
			a = Math.sin(currentAngle);
			b = Math.cos(currentAngle);
        	
			pointOnCurve.set(
					a*ellipseA+b*ellipseD+tmpVecC.re1,
					a*ellipseB+b*ellipseE+tmpVecC.re2,
					a*ellipseC+b*ellipseF+tmpVecC.re3);
        	
			helper.moveElement(center, pointOnCurve);
			
			dis.geometryManager.addHelper(helper);

    		if (((de.telnetec.geometry.Relaxation)outputs[0]).followTracer)
    		{
    			dis.setScriptMode(3);
    			dis.setScriptMode(2);
    		}
		}
		
		observedPoint.assign(tracePoint.coordinate);

		// Closure is tested only on forward steps that land on an integer parameter, which the
		// clipping above guarantees can happen.
		if (parameter==Math.ceil(parameter) && direction==1)
		{
			if (observedPoint.distance(tmpVecE)<0.000001)
				return 3;
		}
        
    	return 0;
    }
    
    /**
     * Performs a single step along the curve, recalculating
     * the moving point and all dependent objects.
     * 
     * @param step The parameter step
     * 
     * @return <b>3</b> if the traced element matches the remembered one, else <b>0</b>
     */
    public int advanceAlongCurve(double step)
    {
    	Dispatcher dis = locusElement.dispatcher;
    	
		double s=step*direction;
		
		if ((direction==1) && 
				(Math.ceil(parameter)!=parameter) && 
				(Math.ceil(parameter) < Math.ceil(parameter+s)))
		{
			s=Math.ceil(parameter)-parameter;
		}
		if ((direction==-1) && 
				(Math.floor(parameter)!=parameter) && 
				(Math.floor(parameter) > Math.floor(parameter+s)))
		{
			s=Math.floor(parameter)-parameter;
		}
		
		stepDelta=s*direction;
		parameter+=s;
    	currentAngle=startAngle+parameter*piValue;
    			
    	double a = Math.sin(currentAngle);
    	double b = Math.cos(currentAngle);
    			
    	pointOnCurve.set(
    			a*ellipseA+b*ellipseD+tmpVecC.re1,
    			a*ellipseB+b*ellipseE+tmpVecC.re2,
    			a*ellipseC+b*ellipseF+tmpVecC.re3);
    			
    	helper.moveElement(center, pointOnCurve);
    			
    	dis.geometryManager.addHelper(helper);

		if (((de.telnetec.geometry.Relaxation)outputs[0]).followTracer)
		{
			dis.setScriptMode(3);
			dis.setScriptMode(2);
		}
		
		while (!tracedElement.valid)
		{
			direction*=-1;
			s*=-1;
			parameter+=s;
			currentAngle=startAngle+parameter*piValue;
			a = Math.sin(currentAngle);
			b = Math.cos(currentAngle);
			
			pointOnCurve.set(
					a*ellipseA+b*ellipseD+tmpVecC.re1,
					a*ellipseB+b*ellipseE+tmpVecC.re2,
					a*ellipseC+b*ellipseF+tmpVecC.re3);
        	
			helper.moveElement(center, pointOnCurve);
			
			dis.geometryManager.addHelper(helper);

    		if (((de.telnetec.geometry.Relaxation)outputs[0]).followTracer)
    		{
    			dis.setScriptMode(3);
    			dis.setScriptMode(2);
    		}
		}
		
		// Here closure means the whole traced element matches the copy made in beginTrace, not
		// just a point.
		if (parameter==Math.ceil(parameter) && direction==1)
		{
			if (matchesTarget(tracedElement))
				return 3;
		}
        
    	return 0;

    }    
    
    /**
     * Makes a step without the checks of <code>advanceBy</code>,
     * then sets the traced point coordinates into the given vector.
     * 
     * @param step The parameter step
     * @param observedPoint The vector containing the observed point coordinates
     * 
     * @return Always <b>0</b>.
     */
    public int advanceAndSample(double step, Vec observedPoint)
    {
    	// No clipping and no undefined check, so the sampled point may come from an undefined
    	// state.
    	double s=step*direction;
    	
    	parameter+=s;
        currentAngle=startAngle+parameter*piValue;
    			
    	double a = Math.sin(currentAngle);
    	double b = Math.cos(currentAngle);
    			
    	pointOnCurve.set(
    			a*ellipseA+b*ellipseD+tmpVecC.re1,
    			a*ellipseB+b*ellipseE+tmpVecC.re2,
    			a*ellipseC+b*ellipseF+tmpVecC.re3);
    			
    	helper.moveElement(center, pointOnCurve);
    			
    	center.dispatcher.geometryManager.addHelper(helper);
    	
    	observedPoint.assign(tracePoint.coordinate);
        
    	return 0;
    }
    
	/**
	 * Marks the output for update and computes the curve parameters.
	 */
	public void recompute()
	{
		((de.telnetec.geometry.Relaxation)outputs[0]).needsSampling=true;
		
		computeParameters();
	}
	
	/**
	 * Computes the parametrization coefficients ellipseA-ellipseF and the start angle
	 * depending on the kind. Does nothing while tracing.
	 */
	public void computeParameters()
	{
		// Skipped while tracing, so the parametrization stays fixed while the point is moved along
		// it.
		if (Construction.tracing) return;
		
		switch (kind)
		{
			case 0:
			{
				circle.getCenter(tmpVecC); // center in tmpVecC
				tmpVecC.dehomogenize();
				tmpVecZ.assign(center.coordinate).dehomogenize();
				
				radius=Math.sqrt((tmpVecC.re1-tmpVecZ.re1)*(tmpVecC.re1-tmpVecZ.re1)+(tmpVecC.re2-tmpVecZ.re2)*(tmpVecC.re2-tmpVecZ.re2));
				
				ellipseA=radius;
				ellipseB=0;
				ellipseC=0;
				ellipseD=0;
				ellipseE=radius;
				ellipseF=0;
				
				// The start angle puts the moving point at its current position on the circle, so
				// tracing begins where the point stands.
				startAngle=piValue+Math.atan2(tmpVecC.re1-tmpVecZ.re1, tmpVecC.re2-tmpVecZ.re2);
				
				break;
			}
			case 1:
			{
				tmpVecC.assign(secondPoint.coordinate).normalize().toReal();
				tmpVecZ.assign(center.coordinate).normalize().toReal();
				tmpVecA.cross(tmpVecC,tmpVecZ);
				
				radius=Math.sqrt((tmpVecC.re1-tmpVecZ.re1)*(tmpVecC.re1-tmpVecZ.re1)+(tmpVecC.re2-tmpVecZ.re2)*(tmpVecC.re2-tmpVecZ.re2));
				
				ellipseA=tmpVecA.re1;
				ellipseB=tmpVecA.re2;
				ellipseC=tmpVecA.re3;
				ellipseD=tmpVecZ.re1;
				ellipseE=tmpVecZ.re2;
				ellipseF=tmpVecZ.re3;
				// tmpVecC serves as the center offset, so it is cleared for the kinds that have no
				// center.
				tmpVecC.set(0,0,0);
				
				startAngle=0;
				break;
			}
			case 2:
			{
				// The point at infinity of the center's line, made real, gives the cosine part;
				// its rotation by 90 degrees gives the sine part.
				tmpVecZ.cross(center.coordinate, Vec.UNIT_Z).toReal();

				tmpVecA.set(-tmpVecZ.re2, tmpVecZ.re1, 0);

				ellipseA=tmpVecA.re1;
				ellipseB=tmpVecA.re2;
				ellipseC=tmpVecA.re3;
				ellipseD=tmpVecZ.re1;
				ellipseE=tmpVecZ.re2;
				ellipseF=tmpVecZ.re3;
				startAngle=0;
				
				tmpVecC.set(0, 0, 0);
				
				break;
			}
			default:
			{
				break;
			}
		}
	}
	
	
	/**
	 * Convert the given elements into the appropriate fields.
	 * 
	 * @param input All elements of the algorithm
	 */
	@Override
	public void setElements(de.telnetec.geometry.PGElement[] input)
	{
		super.setElements(input);
		
		center=(de.telnetec.geometry.PointElement)inputs[0];

		// A GeometryElement first input means kind 2; otherwise a circle second input means kind
		// 0, and anything else kind 1.
		if (inputs[0] instanceof GeometryElement)
		{
			kind=2;
			secondPoint=(de.telnetec.geometry.PointElement)inputs[1];
		}
		else
			if (inputs[1] instanceof de.telnetec.geometry.Circle)
			{
				kind=0;
				circle=(de.telnetec.geometry.Circle)inputs[1];
			}
			else
			{
				kind=1;
				secondPoint=(de.telnetec.geometry.PointElement)inputs[1];
			}
		tracedElement=inputs[2];
		
		// Any traced element that is not a PointElement leaves tracePoint null, so the point-based
		// trace methods must not be used then.
		if (!(tracedElement instanceof de.telnetec.geometry.PointElement))
			lacksTarget=true;
		else
			tracePoint=(de.telnetec.geometry.PointElement)inputs[2];
	}
	
	/**
	 * Check whether a creation is possible from the current selection.
	 * 
	 * @see Definable#canDefine(ElementCollection)
	 */
	public boolean isConstructible(ElementCollection p)
	{
		return 
			(p.countPoints()==2 && p.countConics()==1 && p.countLines()==0 &&
				p.getPoint(0).incidences.contains(p.getConic(0))
				&& !(p.getPoint(1).algorithm instanceof Draggable))
			||
			(p.countPoints()==2 && p.countConics()==0 && p.countLines()==1 &&
					p.getPoint(0).incidences.contains(p.getLine(0))
					&& !(p.getPoint(1).algorithm instanceof Draggable));
	}
	
	/**
	 * Sets the inputs from the current selection.
	 * 
	 * @param source The current selection.
	 */
	public void construct(ElementCollection source)
	{
		if (source.countPoints()==2 && source.countConics()==1 && source.countLines()==0)
			setElements(new de.telnetec.geometry.PGElement[]{source.getPoint(0), source.getConic(0), source.getPoint(1)});

		// reversed is set by getSelectionState and decides whether the point or the line goes
		// first.
		if (source.countPoints()==2 && source.countConics()==0 && source.countLines()==1 && reversed)
			setElements(new de.telnetec.geometry.PGElement[]{source.getPoint(0), source.getLine(0), source.getPoint(1)});

		if (source.countPoints()==2 && source.countConics()==0 && source.countLines()==1 && !reversed)
			setElements(new de.telnetec.geometry.PGElement[]{source.getLine(0), source.getPoint(0), source.getPoint(1)});
	}
	
	public PGElement[] createElements(Dispatcher d) 
	{
		locusElement=new de.telnetec.geometry.Relaxation(d);
		outputs=new PGElement[]{locusElement};
		locusElement.algorithm=this;
		locusElement.derived=true;
		locusElement.invertTest=isGeometryElementTrace();
		
		return outputs;
	}
	
	/** Whether a point was selected before the curve. */
	boolean reversed=false;
	
	/* (non-Javadoc)
	 * @see Definable#getSelectionState(ElementCollection)
	 */
	public int getConstructionType(ElementCollection collection) 
	{
		if (collection.countPoints()==0 && 
				collection.countConics()==0 && 
				collection.countLines()==0)
			return 1;
		
		if (collection.countPoints()==1 &&
				collection.countConics()==0 &&
				collection.countLines()==0)
		{
			// A point selected first sets reversed; the conic case in state 4 requires it.
			reversed=true;
			return 2;
		}
		
		if (collection.countPoints()==0 &&
				collection.countConics()==0 &&
				collection.countLines()==1)
		{
			reversed=false;
			return 3;
		}

		if ((collection.countPoints()==1 && collection.countConics()==1 && 
				collection.countLines()==0) &&
				reversed &&
				collection.getPoint(0).incidences.contains(collection.getConic(0)))
			return 4;

		if ((collection.countPoints()==1 && 
				collection.countConics()==0 &&
				collection.countLines()==1) && 
				collection.getPoint(0).incidences.contains(collection.getLine(0)))
			return 4;
		
		return 0;
	}
	
    /**
     * Whether the traced element is a GeometryElement.
     * 
     * @return <b>true</b> - the traced element is a GeometryElement
     * <br> <b>false</b> - otherwise
     */
    public boolean isGeometryElementTrace()
    {
    	if (tracePoint instanceof GeometryElement)
    		return true;
    		
    	return false;
    }
}

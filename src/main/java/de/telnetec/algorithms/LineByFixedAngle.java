package de.telnetec.algorithms;

import app.ui.CommandKey;
import app.ui.StringAttribute;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitFilter;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Lines through a given point that meet a given line at a fixed angle,
 * the angle being given in degrees.
 */
public class LineByFixedAngle extends BranchedAlgorithm implements AlgorithmInfo, AlgorithmHandle
{
    // -----------------------------------------------------------------------------
    /** Decimal format used to display the angle value. */
    public static final DecimalFormat angleFormat=new DecimalFormat("##0.##");

    /** Coordinates of the given line. */
    Vec pivotPoint;

    /** Coordinates of the given point. */
    Vec referencePoint;
    
    /** Coordinates of the result when the geometry is a TransformMatrix. */
    Vec resultPoint;
    
    /** The angle value in degrees. */
    private Complex angle=new Complex();
    
    /** Holds the angle value in radians. */
    private Complex angleRadians=new Complex();

    /** Temporary point for computations. */
    private Vec tmpPivot=new Vec();
    
    /** Direction between the pivot and the line definition points. */
    private Vec lineDirection=new Vec();
    
    /** Temporary vector. */
    private Vec tmpDirection=new Vec();
    
    /** Point matrix of the geometry. */
    de.telnetec.math.Matrix pivotMatrix;
    
    /** Line matrix of the geometry. */
    de.telnetec.math.Matrix lineMatrix;
    
    /** Flag indicating the angle is 90 degrees modulo 180. */
    boolean perpendicular=false;
    
    /** Flag indicating the angle is a multiple of 180 degrees. */
    boolean horizontal=false;

    /** First intersection vector. */
    Vec dirA=new Vec();
    
    /** Second intersection vector. */
    Vec dirB=new Vec();
    
    /** Offset computed from the first direction. */
    Vec offsetA=new Vec();
    
    /** Offset computed from the second direction. */
    Vec offsetB=new Vec();
    
    /** Temporary vector for offset sums. */
    Vec tmpOffsetSum=new Vec();
    
    /** Temporary vector for offset differences. */
    Vec tmpOffsetDiff=new Vec();
    
    /** Temporary vector for offset results. */
    Vec tmpOffset=new Vec();
    
    /** Rotation matrix for assembly calculations. */
    de.telnetec.math.Matrix rotationMatrix = new de.telnetec.math.Matrix();
    
    /** Temporary matrix for transformations. */
    de.telnetec.math.Matrix transformMatrix = new de.telnetec.math.Matrix();

    /** Temporary complex values. */
    private Complex tmpComplexZ=new Complex();
    private Complex tmpComplexA=new Complex();
    private Complex tmpComplexB=new Complex();

    /** Temporary vectors. */
    private Vec tmpVecC=new Vec();
    private Vec tmpVecD=new Vec();

    /** Matrix holding the conjugated rotation. */
    protected de.telnetec.math.Matrix baseMatrix=new de.telnetec.math.Matrix();

    /** Matrix built from the given point. */
    protected de.telnetec.math.Matrix shiftMatrix=new de.telnetec.math.Matrix();

    // -----------------------------------------------------------------------------
    /** Returns the default value text of the angle input. */
    public String getTitle() 
    {
        return "30°";
    }
    
    // -----------------------------------------------------------------------------
    /** Sets the angle from a value given in radians. */
    public void setComplex(Complex complex) 
    {
        // The argument is taken in radians and stored in degrees, so pi becomes 180 and pi/2
        // becomes 90.
        angle.assign(complex).scale(180.0/Math.PI);
    }
    
    // -----------------------------------------------------------------------------
    /** Returns the input type of the value. */
    public int getKind() 
    {
        return 1;
    }

    // -----------------------------------------------------------------------------
    /** Returns the filter for selectable elements. */
    public HitFilter getPort() 
    {
        return NotHiddenFilter.getInstance();
    }

    // -----------------------------------------------------------------------------
    /** The default style to use for new elements of this class. */
    private static CommandKey defaultStyle=new StringAttribute(0, 2, 0, 201);

    // -----------------------------------------------------------------------------
    /** Constructor. */
    public LineByFixedAngle()
    {
    }

    // -----------------------------------------------------------------------------
    /** Returns the default style for this algorithm's elements. */
    public CommandKey getStyle2() 
    {
        return defaultStyle;
    }
    
    // -----------------------------------------------------------------------------
    /** Returns the expression head prefix for the value formula. */
    public String getSubtitle() 
    {
        return "tmpval=";
    }

    // -----------------------------------------------------------------------------
    /** Returns the formula postfix; near-integer values are taken as degrees. */
    public String getHelpText() 
    {
        // A result within 0.001 of an integer is reinterpreted as degrees, so an entered 30
        // becomes 30° while 0.5 stays in radians.
        return ";if (abs(tmpval-round(tmpval)) < 0.001, tmpval = tmpval°);tmpval";
    }

    // -----------------------------------------------------------------------------
    /** 
     * Calculates the new lines of this element.
     */
    public void recompute()
    {
    	// The stored angle is in degrees; every branch below works on this radian copy, so the
    	// stored value is never changed here.
    	angleRadians.assign(angle).scale(Math.PI/180.0);
    	
    	// In a TransformMatrix geometry only one output exists (see createOutputs), and it is
    	// written through resultPoint instead of the two results.
    	if (construction instanceof de.telnetec.geometry.TransformMatrix)
    	{
    		tmpDirection.cross(pivotPoint, ((de.telnetec.geometry.TransformMatrix)construction).getFixedPoint());
    		
    		((de.telnetec.geometry.TransformMatrix)construction).rotate(tmpDirection, angleRadians, tmpPivot);
			
    		// The result carries the flags of the given point only, unlike the other branches,
    		// which also merge the line's flags.
    		resultPoint.cross(tmpPivot, referencePoint).setFlags(referencePoint.flag);
			return;
    	}
    	
    	// For a multiple of 180 degrees the two results come straight from the point-matrix
    	// intersection, with no rotation step.
    	if (horizontal)
    	{
    		pivotMatrix.intersect(pivotPoint, dirA, dirB);

    		valueA.cross(dirA, referencePoint).setFlags(referencePoint.flag |
                    pivotPoint.flag);
            valueB.cross(dirB, referencePoint).setFlags(referencePoint.flag |
                    pivotPoint.flag);
            
            return;
    	}
    	
    	// Builds the line through the given point and the line's pole; the results are constructed
    	// relative to this line.
    	lineDirection.multiply(lineMatrix, pivotPoint).crossWith(referencePoint).crossWith(pivotPoint);
    	lineMatrix.intersect(lineDirection, dirA, dirB);
    	// The directions are normalized so that the determinants below are comparable between the
    	// two intersections.
    	dirA.normalize();
    	dirB.normalize();
    	
    	// The radian angle is scaled in place, so compute must keep converting from angle at its
    	// start on every call.
    	angleRadians.multiply(construction.getAngleFactor());
		
		tmpComplexZ.setFromAngle(angleRadians);
		// The unit complex from the angle is negated before it weights the first determinant.
		tmpComplexZ.scale(-1);
		
		tmpComplexA.determinant(lineDirection, pivotPoint, dirA).multiply(tmpComplexZ);
		tmpComplexB.determinant(lineDirection, pivotPoint, dirB);
		tmpVecD.assign(dirA).scale(tmpComplexB);
		tmpVecC.assign(dirB).scale(tmpComplexA);
		// offsetB is a weighted difference of the two directions, with the angle factor on dirA's
		// weight only.
		offsetB.assign(tmpVecD).subtract(tmpVecC);
		
    	tmpOffsetSum.multiply(lineMatrix, pivotPoint).normalize();
    	tmpOffsetDiff.multiply(pivotMatrix, lineDirection).normalize();
    	tmpOffset.cross(tmpOffsetDiff, offsetB);
    	
		construction.computeRotation(tmpOffsetSum, tmpOffset, rotationMatrix);
		
		transformMatrix.assignAdjoint(rotationMatrix);
		shiftMatrix.setTranslation(referencePoint);
		// The rotation is conjugated by the translation to the given point, so the result turns
		// about that point, not the origin.
		baseMatrix.assign(shiftMatrix).invert().multiply(transformMatrix).multiply(shiftMatrix);
		baseMatrix.transformBy(shiftMatrix);
		
        // Both results are written first; a perpendicular angle then copies only the first into
        // the single output.
        baseMatrix.splitLines(valueA, valueB);
        
        valueA.setFlags(referencePoint.flag |
                pivotPoint.flag);
        valueB.setFlags(referencePoint.flag |
                pivotPoint.flag);
        
        // With a perpendicular angle only one output exists, so its coordinates receive
        // firstResult directly.
        if (perpendicular) ((GeometryElement)outputs[0]).coordinate.assign(valueA);
    }
    
    // -----------------------------------------------------------------------------
    /** 
     * Takes the given line and point as inputs.
     */
    @Override
    public void setElements(de.telnetec.geometry.PGElement[] p) 
    {
        super.setElements(p);
        // Inputs are fixed as line first and point second, matching the order built in define.
        referencePoint=((de.telnetec.geometry.PointPosition)inputs[1]).coordinate;
        pivotPoint=((GeometryElement)inputs[0]).coordinate;
        // These matrices are read once here; compute relies on setInputs having run with the
        // current geometry.
        lineMatrix=construction.getLineMatrix();
        pivotMatrix=construction.getPointMatrix();
    }

    // -----------------------------------------------------------------------------
    /** 
     * Creates one or two result elements, depending on geometry and angle.
     */
    public de.telnetec.geometry.PGElement[] createElements(Dispatcher dispatcher)
    {
    	if (construction instanceof de.telnetec.geometry.TransformMatrix)
    	{
    		outputs = new de.telnetec.geometry.PGElement[]{
    				new GeometryElement(dispatcher)
    		};
    		
    		resultPoint=((GeometryElement)outputs[0]).coordinate;
    		outputs[0].algorithm=this;
    		return outputs;
    	}
    	
    	// Evaluated only when outputs are created, so changing the angle later does not change the
    	// number of outputs. 180 and -360 give horizontal; 90 and 270 give perpendicular.
    	horizontal=(angle.re % 180) == 0;
    	perpendicular=(angle.re-90)%180 == 0;
    	
    	// Every angle except a perpendicular one gets two outputs; compute and createDependents
    	// assume this count.
    	if (!perpendicular)
    	{
	    	outputs = new de.telnetec.geometry.PGElement[] 
	    	{
	            new GeometryElement(dispatcher),
	            new GeometryElement(dispatcher)
	    	};
	    	outputs[0].algorithm=this;
	    	outputs[1].algorithm=this;
    	}
    	else
    	{
	    	outputs = new de.telnetec.geometry.PGElement[] 
	    	{
	            new GeometryElement(dispatcher)
	    	};
	    	outputs[0].algorithm=this;
    	}

        return outputs;
    }

    // -----------------------------------------------------------------------------
    /** 
     * Sets the selected line and point as inputs.
     */
    public void construct(ElementCollection collection) 
    {
        setElements(new de.telnetec.geometry.PGElement[] {
                collection.getLine(0),
                collection.getPoint(0)
        });
    }

    // -----------------------------------------------------------------------------
    /** 
     * Exactly one point and one line must be selected.
     */
    public boolean isConstructible(ElementCollection collection) 
    {
        return collection.countPoints() == 1 
            && collection.countLines() == 1;
        
    }

    /** One case: a line and a point. */
    public int getConstructionType(ElementCollection collection)
    {
        return 0;
    }
    
    /** Temporary vector */
    private Vec tmpVecH=new Vec();

    /**
     * Returns the number of parameters.
     */
    @Override
    public int getFixedInputCount()
    {
    	return 1;
    }
    
    /**
     * Returns the number of the free variables.
     */
    @Override
    public int getLineCount()
    {
    	// These cases have one output and no free angle variable, so the variable hooks below do
    	// nothing.
    	if ((construction instanceof de.telnetec.geometry.TransformMatrix) || perpendicular) return 0;
    	return 1;
    }

    /**
     * Start the constructing.
     */
    @Override
    public void recalculate()
    {
    	if ((construction instanceof de.telnetec.geometry.TransformMatrix) || perpendicular) return;
    	super.recalculate();
    }
    
    
    /**
     * Applies the free variables.
     */
    @Override
    public void cleanup()
    {
    	if ((construction instanceof de.telnetec.geometry.TransformMatrix) || perpendicular) return;
    	super.cleanup();
    }

    /**
     * Sets the angle from the first element of the given vector.
     */
    @Override
    public void fillInputs(Vector x)
    {
    	angle.assign((Complex)x.elementAt(0)); 
    }

    /**
     * Adds the angle to the given vector.
     */
    @Override
    public void removeElements(Vector v)
    {
    	v.addElement(angle); 
    }
    
    // -----------------------------------------------------------------------------
    /**
     * Create depending elements for the given elements.
     */
    @Override
    public void insertElement(Vector v, de.telnetec.geometry.PGElement on)
    {
    	IncidenceAlgorithm ca = new IncidenceAlgorithm();
    	ca.setElements(new de.telnetec.geometry.PGElement[]{inputs[1],outputs[0]});
    	ca.createElements(on.dispatcher);
    	ca.recompute();
    	v.addElement(ca);
    	// A second Incidence is needed only when createOutputs made a second output.
    	if (!(construction instanceof de.telnetec.geometry.TransformMatrix || perpendicular))
    	{
    		ca = new IncidenceAlgorithm();
    		ca.setElements(new de.telnetec.geometry.PGElement[]{inputs[1],outputs[1]});
    		ca.createElements(on.dispatcher);
    		ca.recompute();
    		v.addElement(ca);
    	}
    }

    /**
     * Returns the label, followed by the angle in degrees.
     */
    @Override
    public String formatArgument(ValueFormat mode)
    {
    	StringBuffer buf = new StringBuffer(); 
    	buf.append(super.formatArgument(mode));
    	buf.append(";");
    	double a = angle.re;
    	// Negative angles are shown shifted by 180, so -30 is labeled 150; the stored value stays
    	// unchanged.
    	if (a < 0)
    	{
    		a+=180;
    	}
    	buf.append(angleFormat.format(a));
    	buf.append("°");
    	return buf.toString();
    }

    public int getSelectionState(ElementCollection arg0) {
        return 0;
    }
}

/*
 * Drives a point element along a path on each animation tick, with mode choosing the path: an
 * orbit around a circle's point or center, a rotation in a plane, a line, or a segment. onStep
 * sets progress, the basis vectors and any bounds for the mode before animation; animate then
 * computes the position from progress, asks the geometry manager to move the point there, reverses
 * direction when the move fails or limit is undefined, and finally advances progress by stepSize.
 * Speed and running are exposed both as commands and as script attributes.
 */
package de.telnetec.geometry;

import app.ui.BooleanType;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.DoubleRange;
import app.ui.ScriptException;

import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

import java.util.Vector;

public class PointAnimator extends ParametricElement {
    // the segment, circle or point the animation follows
    public PGElement target;
    /**
     * The point being moved; the setup methods cast it to PointElement.
     */
    public PGElement construction;
    /**
     * When set, its defined flag rather than the manager's moved flag decides a reversal.
     */
    public PGElement limit;
    private Vec tmpVec = new Vec();
    
    public PointAnimator (Dispatcher d) {
	super(d);
    }

    /**
     * Each observed value is pushed once right away so the current speed and running state take
     * effect without waiting for a change.
     */
    public void attach(Dispatcher d) {
	ValueObserver vo = new ValueObserver(this, d, this);
	speed.addObserver(vo);
	running.addObserver(vo);
	vo.update(speed, null);
	vo.update(running, null);
    }    
    public boolean reversed = false;
    /**
     * Selects the update in animate and the setup in onStep: 0 and 3 orbit the circle's fillPoint,
     * 1 and 2 rotate in a plane, 4 and 8 follow a segment, 5 orbits the circle's center, 7 uses
     * updateOnLine; any other value leaves position as it was.
     */
    public int mode = 0;
    private Vec center = new Vec();
    private Vec axis = new Vec();
    private Vec origin = new Vec();
    private Vec startPoint = new Vec();
    private Vec endPoint = new Vec();
    private Vec position = new Vec();
    /**
     * Orbit parameters: position is base times sin(progress) plus originX..Z times cos(progress)
     * plus origin.
     */
    private double radius;
    private double baseX;
    private double baseY;
    private double baseZ;
    private double originX;
    private double originY;
    private double originZ;
    private int direction = 1;
    /**
     * An angle in radians for orbit modes, a fraction from start to end for segment modes.
     */
    private double progress = 0.0;
    private double minProgress = 0.0;
    private double maxProgress = 0.0;
    private double stepSize = 0.0;
    private double sinProgress;
    private double cosProgress;
    /**
     * clamped keeps progress within 0..1 for segment modes; bounded keeps it within the arc range
     * from initArc.
     */
    private boolean clamped = false;
    private boolean bounded = false;
    private boolean canReverse = true;
    /**
     * When a reversal happens with this set, further reversals stop until onStep; animate clears
     * it every tick.
     */
    private boolean stopAfterFlip = false;    
    double tickScale = 5.0;
    /**
     * At the upper end of a clamped range, true bounces back and false wraps to 0.
     */
    boolean backforth = true;

    public final static CommandKey SPEED_DESCRIPTOR = new DoubleRange(0,0,15,'t',-10.0,10.0);
    public final static CommandKey RUN_DESCRIPTOR = new BooleanType(0,0,16,'u');

    protected static Vector ATTRIBUTES = new Vector();
    static {
        ATTRIBUTES.add(SPEED_DESCRIPTOR);
        ATTRIBUTES.add(RUN_DESCRIPTOR);
	ATTRIBUTES.add(COLOR_KEY);
	ATTRIBUTES.add(VISIBLE_KEY);
    }

    @Override
    public Vector getAttributes () {
        return ATTRIBUTES;
    }
    
    @Override
    public Object getAttribute (CommandKey attribute, ValueFormat fmt)
	throws CommandException {

        switch (attribute.getCode()) {
	case 't' : return new Double(speed.get());
	case 'u' : return running.value;
        default: return super.getAttribute(attribute,fmt);
        }
    }

    @Override
    public void setAttribute (CommandKey attribute, CommandArgument carg)
	throws CommandException, ScriptException {

	switch (attribute.getCode()) {
	// Values outside -1000..1000 are ignored without an error.
	case 't' : if (carg.getDouble()<= 1000 && carg.getDouble()>= -1000) speed.set(carg.getDouble()); break;
	case 'u' : running.setValue(carg.getBoolean()); break;
        default: super.setAttribute(attribute,carg);
        }	
    }

    public boolean getBackforth () {
	return backforth;
    }

    public void setBackforth (boolean b) {
	backforth = b;
    }  
      
    private void updateSegmentStep(double factor){
	startPoint.assign(((Segment2)target).start).dehomogenize();
	endPoint.assign(((Segment2)target).end).dehomogenize();
	// Progress is a fraction, so factor 1 and speed 1 give 5/180, about 0.028 per tick, or some 36
	// ticks from start to end.
	stepSize = (1.0/180.)*factor*speed.get()*5.0;
	// Linear interpolation with z = 1: progress 0 gives the start, 1 the end.
	position.setReal(((1.0-progress)*startPoint.re1+progress*endPoint.re1),
		((1.0-progress)*startPoint.re2+progress*endPoint.re2),
		(1.0));
    }
    private void updateCircleStep(double factor){
    	// Like updateSegmentStep but interpolates between transformed endpoints and maps the
    	// result back with the inverse transform.
    	MatrixStack t = construction.algorithm.getTransform();
	startPoint.assign(((Segment2)target).start).dehomogenize();
	endPoint.assign(((Segment2)target).end).dehomogenize();
	t.apply(startPoint).dehomogenize();
	t.apply(endPoint).dehomogenize();
	stepSize = (1.0/180.)*factor*speed.get()*5.0;
	position.setReal(((1.0-progress)*startPoint.re1+progress*endPoint.re1),
		((1.0-progress)*startPoint.re2+progress*endPoint.re2),
		(1.0));
	t.applyInverse(position);
     } 
    /**
     * Reversal history of the last three ticks: consecutive failures flip direction on the first
     * two only, after which direction stays fixed; any successful tick clears all three.
     */
    boolean flipped = false;
    boolean flippedPrev = false;
    boolean flippedPrev2 = false;

    @Override
    public boolean animate (double factor, Dispatcher d, double timeStep) {
	boolean same = true;
	switch (mode) {
	case 0 : updateCentered(factor); break;
	case 1 : updateOrbit(factor); break;
	case 2 : updateOrbit(factor); break;
	case 3 : updateCentered(factor); break;
	case 4 : updateSegmentStep(factor); break;
	case 5 : updateOnCircle(factor); break;
	case 7 : updateOnLine(factor); break;
	case 8 : updateCircleStep(factor); break;
	}
	context.movingElement = construction;
	d.geometryManager.movePoint(construction,position);
	// A tick fails when the manager did not move the point, or, with limit set, when limit is
	// undefined.
	if (canReverse 
	    && ((limit==null && (!(d.geometryManager.moved)))
		|| (limit!=null && (!(limit.defined))))) {
	    flippedPrev2=flippedPrev;
	    flippedPrev=flipped;
	    flipped=true;
	    same = false;
	    if (!flippedPrev2)
		direction = direction * -1;
	    if (stopAfterFlip)
		canReverse=false;
	}
	else {
	    flipped=false;
	    flippedPrev=false;
	    flippedPrev2=false;
	}
	stopAfterFlip = false;
	// Progress advances after the move, so the new value is used on the next tick.
	progress += stepSize*direction;
	//clamp positive [0..1]
	if (clamped) {
	    //clamp positive
	    if (progress>1) {
		if (backforth) {
		    progress=1;
		    direction = direction * -1;
		}
		else
		    progress = 0;
	    }
	    //clamp negative
	    if (progress<0) {
		progress=0;
		direction =direction * -1;
	    }
	}
	//keep within [minProgress, maxProgress]
	if ((bounded) ) {
	    // An overshoot is put 0.001 inside the bound and the direction reversed.
	    if (progress>maxProgress) {
		progress=maxProgress-0.001;
		direction =direction * -1;
	    }	
	    if (progress<minProgress) {
		progress=minProgress+0.001;
		direction =direction * -1;
	    }
	}
	return same;
    }    
    
    private void updateCentered (double factor) {
	// Mode 0 re-reads the circle's point every tick so the orbit follows it; mode 3 keeps the
	// origin from setup.
	if (mode==0) {
	((Circle)target).fillPoint(origin);
	origin.dehomogenize();
	}
	updateOrbit(factor);
    }
    
    private void updateOrbit (double factor) {
	// stepSize is factor times speed times 5 degrees, in radians: factor 1 and speed 1 give about
	// 0.087 per tick. With initLinear's bases, x = r·sin + origin x and y = r·cos + origin y.
	stepSize = ((Math.PI/180.)*factor*speed.get()*5.0);
	sinProgress = Math.sin(progress);
	cosProgress = Math.cos(progress);
	position.setReal(baseX*sinProgress+originX*cosProgress+origin.re1,
		   baseY*sinProgress+originY*cosProgress+origin.re2,
		   baseZ*sinProgress+originZ*cosProgress+origin.re3 );
    }

    private void updateOnCircle (double factor) {
        // Orbits the circle's center found by the geometry, computed in transformed coordinates
        // and mapped back by the inverse transform.
        MatrixStack t = this.construction.algorithm.getTransform();
        Circle target = ((Circle)this.target);    
        ((TransformMatrix)construction.algorithm.getGeometry()).centerOf(target.matrix,origin);
        t.apply(origin);
        origin.dehomogenize();
        updateOrbit(factor);
        t.applyInverse(position);
    }

    private void updateOnLine (double factor) {
    	MatrixStack t = construction.algorithm.getTransform();
    	tmpVec.assign(origin);
        t.apply(tmpVec);        
        stepSize = ((Math.PI/180.)*factor*speed.get()*5.0);
	sinProgress = Math.sin(progress);
	cosProgress = Math.cos(progress);
	// No origin is added and the third coordinate is 0, so the position combines the basis vectors
	// alone.
	position.setReal(baseX*sinProgress+originX*cosProgress ,
		   baseY*sinProgress+originY*cosProgress ,
		   0.0 );
        t.applyInverse(position);
    }
    
    public void onStep () {
	// Clears reversal state and clamping; the mode's setup sets clamped again where needed.
	canReverse=true;
	flipped = false;
	flippedPrev = false;
	flippedPrev2 = false;
	clamped =false;
	// While loading, progress and bases keep their values.
	if (!context.loading) {
	    if (mode==4)
		initSegmentAngle();
	    if (mode==8)
		initSegmentAngleCoords();
	    if (mode==1)
		initFromTarget();
	    if (mode==2)
		initAxis();
	    if (mode==7)
		initVertical();
	    // Mode 3 sets up an arc around the circle's point, bounding progress to the arc range.
	    if (mode==3)
		initArc(initLinear());
	    if (mode==0)
		initLinear();
	    if (mode==5)
		initOrbit();
	    // Every setup starts moving forward.
	    direction = 1;
	}
    }
    
    /**
     * Needs origin and progress from initLinear. p1 and p2 are the angles of the arc's start and
     * end seen from origin, on progress's scale; maxProgress is lifted above and minProgress
     * dropped below progress by 2π where needed, and if that spans over 2π the endpoints swap
     * roles. Example: progress 1, p1 2, p2 0.5 first gives about -4.28..6.78, then 0.5..2.
     */
    private void initArc(Circle cnix){
	bounded=true;
	startPoint.assign(((ArcPoints)cnix).startPoint).dehomogenize();
	double p1 = Math.PI+Math.atan2(origin.re1-startPoint.re1,origin.re2-startPoint.re2);
	endPoint.assign(((ArcPoints)cnix).endPoint).dehomogenize();
	double p2 = Math.PI+Math.atan2(origin.re1-endPoint.re1,origin.re2-endPoint.re2);
	if (p2 < progress)
	    maxProgress = p2+2*Math.PI;
	else
	    maxProgress = p2;
	if (p1>progress)
	    minProgress = p1-2*Math.PI;
	else
	    minProgress = p1;
	// in order to calculate minProgress/maxProgress correctly
	// p1 and p2 will be used dependently on progress
	if (maxProgress-minProgress > 2*Math.PI){
	    if (p1<progress)
		maxProgress = p1+2*Math.PI;
	    else
		maxProgress = p1;
	    if (p2>progress)
		minProgress = p2-2*Math.PI;
	    else
		minProgress = p2;
	}
    }
    private Circle initOrbit () {
	// Like initLinear, except origin is the geometry's center of the circle and both points are
	// taken in transformed coordinates.
	MatrixStack t = this.construction.algorithm.getTransform();
	Circle target = ((Circle)this.target);
	PointElement construction = ((PointElement)this.construction);
        ((TransformMatrix)construction.algorithm.getGeometry()).centerOf(target.matrix,origin);
        t.apply(origin);
        origin.dehomogenize();
	center.assign(construction.coordinate).dehomogenize();
        t.apply(center);
        center.dehomogenize();
	radius = Math.sqrt((origin.re1-center.re1)*(origin.re1-center.re1)
			   +(origin.re2-center.re2)*(origin.re2-center.re2));
	baseX=radius;
	baseY=0;
	baseZ=0;
	originX=0;
	originY=radius;
	originZ=0;
	progress = (Math.PI+Math.atan2(origin.re1-center.re1,origin.re2-center.re2));
	return target;

    }

    private Circle initLinear () {
	Circle target = ((Circle)this.target);
	PointElement construction = ((PointElement)this.construction);
	// origin is the circle's point and center the moving point's current place.
	target.fillPoint(origin);
	origin.dehomogenize();
        center.assign(construction.coordinate).dehomogenize();
	radius = Math.sqrt((origin.re1-center.re1)*(origin.re1-center.re1)
			   +(origin.re2-center.re2)*(origin.re2-center.re2));
	baseX=radius;
	baseY=0;
	baseZ=0;
	originX=0;
	originY=radius;
	originZ=0;
	// Chosen so the orbit starts at the moving point: with dx = origin x - center x and a =
	// atan2(dx, dy), sin(π + a) = -dx/r, so x = r·sin + origin x equals center x.
	progress = (Math.PI+Math.atan2(origin.re1-center.re1,origin.re2-center.re2));
	return target;
    }

    /**
     * Reads the moving point's coordinate as a line in transformed coordinates; center is that
     * line crossed with UNIT_Z, normalized, axis is perpendicular to it, and progress 0 starts at
     * center's components.
     */
    private void initVertical() {
	PointElement construction = ((PointElement)this.construction);
	MatrixStack t = construction.algorithm.getTransform();
	tmpVec.assign(construction.coordinate);
	t.applyToLine(tmpVec);
	center.setCross(tmpVec,Vec.UNIT_Z).normalize();
	axis.setReal(center.re2,-(center.re1),0);
	baseX=axis.re1;
	baseY=axis.re2;
	baseZ=axis.re3;
	originX=center.re1;
	originY=center.re2;
	originZ=center.re3;
	progress = 0; 
	origin.setReal(0,0,0);
    }
    
    /**
     * Same as initVertical without the transform.
     */
    private void initAxis() {
	PointElement construction = ((PointElement)this.construction);
        tmpVec.assign(construction.coordinate);
	center.setCross(construction.coordinate,Vec.UNIT_Z).normalize();
	axis.setReal(center.re2,-(center.re1),0);
	baseX=axis.re1;
	baseY=axis.re2;
	baseZ=axis.re3;
	originX=center.re1;
	originY=center.re2;
	originZ=center.re3;
	progress = 0; 
	origin.setReal(0,0,0);
    }

    /**
     * Rotates in the plane of the normalized target and moving point: axis is their cross product,
     * progress 0 starts at the moving point, and origin is zeroed so updateOrbit adds no offset.
     */
    private void initFromTarget () {
	PointElement target = ((PointElement)this.target);
	PointElement construction = ((PointElement)this.construction);
	origin.assign(target.coordinate).makeReal().normalize();
	center.assign(construction.coordinate).makeReal().normalize();	
	axis.setCross(origin,center);
	baseX=axis.re1;
	baseY=axis.re2;
	baseZ=axis.re3;
	originX=center.re1;
	originY=center.re2;
	originZ=center.re3;
	progress = 0;
	origin.setReal(0,0,0);
    }
    
    /**
     * Progress is the moving point's fraction along the segment, divided on the coordinate with
     * the larger extent. Example: start (0, 0), end (4, 1), point (1, 0.25) gives -1 / -4 = 0.25.
     */
    private void initSegmentAngle(){
	clamped = true;
	startPoint.assign(((Segment2)target).start).dehomogenize();
	endPoint.assign(((Segment2)target).end).dehomogenize();
	center.assign(((PointElement)construction).coordinate).dehomogenize();	
	double dd1 = startPoint.re1-endPoint.re1;
	double dd2 = startPoint.re1-center.re1;
	double dd3 = startPoint.re2-endPoint.re2;
	double dd4 = startPoint.re2-center.re2;
	if (dd1*dd1>dd3*dd3)
	    progress = dd2/dd1;
	else
	    progress = dd4/dd3;
    }
    /**
     * Same fraction measured in transformed coordinates, matching updateCircleStep.
     */
    private void initSegmentAngleCoords(){
	clamped = true;
	MatrixStack t = construction.algorithm.getTransform();
	startPoint.assign(((Segment2)target).start).dehomogenize();
	endPoint.assign(((Segment2)target).end).dehomogenize();
	center.assign(((PointElement)construction).coordinate).dehomogenize();
	t.apply(startPoint).dehomogenize();
	t.apply(endPoint).dehomogenize();
	t.apply(center).dehomogenize();
	double dd1 = startPoint.re1-endPoint.re1;
	double dd2 = startPoint.re1-center.re1;
	double dd3 = startPoint.re2-endPoint.re2;
	double dd4 = startPoint.re2-center.re2;
	if (dd1*dd1>dd3*dd3)
	    progress = dd2/dd1;
	else
	    progress = dd4/dd3;
    }

    @Override
    public ElementHandler accept (PortFactory3 v) {
        return v.createPort(this);
    }

    @Override
    public int getKeyCode (String name) {
        // Codes 35 and 36 are the ones fetchAttribute and applyAttribute switch on.
        if (name.equals("speed")) return 35; else
        if (name.equals("run")) return 36; else
        return super.getKeyCode(name);
    }

    Complex tmpComplex = new Complex();
        
    @Override
    public void fetchAttribute (int code, FormulaScript fs) {
        switch (code) {
        case 35 : 
	    fs.result = fs.newComplex();
	    ((Complex)fs.result).set(speed.get());
	    break;
        case 36 : 
	    fs.result = fs.newBoolean();
	    ((BooleanValue)fs.result).set(running.value);
	    break;
        default : super.fetchAttribute(code, fs);
        }
    }

    @Override
    public void applyAttribute (int code, Numeric v, Construction c) {
        switch (code) {
        case 35 : 
	    if (v != null && v.getType() == 2) {
		// The real part becomes the speed; sinProgress serves as a temporary here and is
		// overwritten by the next orbit update.
		sinProgress = ((Complex)v).re;
		speed.set(sinProgress);
            }
            break;
        case 36 : 
	    // Type 1 values are taken as BooleanValue.
	    if (v != null && v.getType() == 1) running.setValue(((BooleanValue)v).value);
            break;
        default : super.applyAttribute(code, v, c);
        }
    }
}

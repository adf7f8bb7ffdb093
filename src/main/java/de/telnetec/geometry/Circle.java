/*
 * Represents a conic through its complex coefficient matrix and exposes it to drawing, saving and
 * formula scripts. updateGeometry records which geometry model is active, and those flags decide
 * how fillPoint picks a representative point, how the value is formatted and how the radius is
 * computed. Scripts reach attributes through getKeyCode, which turns names into numeric codes that
 * fetchAttribute and applyAttribute switch on, with the superclass handling other codes. When the
 * algorithm carries a transform, center, radius and matrix are read from getAdjustedMatrix, which
 * applies that transform to a copy of the matrix.
 */
package de.telnetec.geometry;

import app.ui.CommandKey;
import app.ui.DefaultSettings;

import de.telnetec.algorithms.CircleByRadius;
import de.telnetec.algorithms.ConicParabolaPL;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

import java.util.Vector;

/**
 * A conic element described by its coefficient matrix.
 */
public class Circle extends ConstructedElement  {

    /**
     * usesParabolaPL makes fillPoint take its point from the algorithm, which must then be a
     * ConicParabolaPL; useRadiusMetric is recomputed by updateGeometry and selects circle
     * formatting.
     */
    public boolean usesParabolaPL, useRadiusMetric;
    /**
     * Set together by updateGeometry from the model's class; fillPoint and the radius attribute
     * branch on them.
     */
    public boolean isHyperbolic, isElliptic, isEuclidean;

    public Circle (Dispatcher d) {
	super(d);
    }

    @Override
    public void applyDefaults (DefaultSettings s) {
	// Replaces the appearance with a fill style from the settings rather than extending superclass
	// defaults.
	appearance = s.createFillStyle();
    }

    /** The matrix that contains the coefficients */
    public Matrix matrix = new Matrix();
    /** vanished: the conic just stopped being real (PGElement.defined: real after the last update) */
    boolean vanished;
    /** the value is shown as "_" */
    public boolean suppressValue;
    public static final CommandKey RADIUS_DESCRIPTOR = GeometryElement.RADIUS_KEY;
    /** the keys a conic adds: fill colour (120), fill alpha (293), size (9) and dashing (11) */
    static final CommandKey FILL_COLOR_KEY = KEY_STYLE_B, ALPHA_KEY = KEY_FILL_ALPHA,
        SIZE_KEY = sizeParam, DASHING_KEY = thicknessParam;

    public boolean isDrawable () { return true; }

    private Vector attributes;
    @Override
    public Vector getAttributes () {
	// Built once per instance on first request; later calls return the same Vector, so superclass
	// attributes are captured only at that moment.
	if (attributes == null) {
	    attributes = new Vector();
	    attributes.addAll (super.getAttributes());
	    attributes.add (GeometryElement.LINE_STYLE_KEY);
	    attributes.add (FILL_COLOR_KEY);
	    attributes.add (ALPHA_KEY);
	    attributes.add (SIZE_KEY);
	    attributes.add (DASHING_KEY);
	}
	return attributes;
    }

    public boolean hasRadius () { return matrix.kind != 0; }

    public boolean updateReal () {
	boolean rv = matrix.isReal();
	// Reads the old defined value before it is overwritten: vanished is true only on a change from
	// real to not real while opacity is above 0.01. Example: defined true, isReal false, opacity
	// 0.5 gives vanished true and defined false; a second such update gives vanished false.
	vanished = defined && (!rv) && appearance.getOpacity() > 0.01f;
	defined = rv;
	return rv;
    }

    @Override
    public void writeState (StateStream ss) {
	super.writeState(ss);
	// The matrix follows the superclass state, and readState reads it in the same order.
	ss.writeConic (matrix);
    }

    @Override
    public void readState (StateStream ss) {
	super.readState(ss);
	ss.readConic (matrix);
    }

    @Override
    public String setAppearance(Complex l,Complex st,Complex c,
            Complex fc,Complex w,Complex ff,Boolean pt,Boolean sh) {
        // In verbose mode the fill argument fc is replaced by zero; every other argument passes
        // through unchanged.
        return super.setAppearance(l,st,c,Dispatcher.verbose?Complex.ZERO:fc,w,ff,pt,sh);
    }

    @Override
    public boolean isSameElement (PGElement obj) {
        // Lets a PGMElement decide, so comparing from either side gives its answer.
        if (obj instanceof PGMElement)
            return obj.isSameElement(this);
        // Requires exactly the same class, so a subclass instance never matches a plain Circle,
        // and then compares matrices.
        return obj.getClass() == this.getClass() &&
            ((Circle)obj).matrix.sameAs(this.matrix);
    }

    @Override
    public boolean isIncidentTo (PGElement obj) {
	Complex tmp = new Complex();
        // Only PointPosition objects can be incident: the conic is evaluated at the point's
        // coordinate and a value near zero counts as lying on it.
        if (obj instanceof PointPosition) {
            tmp.setConicValue (matrix, ((PointPosition)obj).coordinate);
            return (tmp.isNearZero());
	}
        return false;
    }

    @Override
    public String formatValue (ValueFormat fmt) {
	// A suppressed value shows the placeholder whatever the metric.
	if (suppressValue) return "_";
	StringBuffer sb = new StringBuffer(80);
	if (useRadiusMetric)
	    fmt.appendCircle (sb, matrix);
	else
	    fmt.appendConic(sb, matrix);
	return sb.toString();
    }

    public void updateGeometry (GeometryModel aGeo) {
	// Circle formatting needs both a Euclidean model and that model's radius setting.
	useRadiusMetric = aGeo instanceof Euclidean 
	    && ((Euclidean)aGeo).usesRadius();
	isHyperbolic = (aGeo instanceof Hyperbolic);
	isElliptic = (aGeo instanceof Elliptic);
	isEuclidean = (aGeo instanceof Euclidean);
    }

    @Override
    public String getTypeName () { return "C"; }

    public void fillPoint (Vec p) {
	// Picks the point by priority: the parabola algorithm's point, then a point of the conic for
	// radius metric or non-Euclidean models (through the algorithm's geometry when it has one),
	// otherwise the matrix center; the geometry path is the only one without makeReal.
	if (usesParabolaPL)
            p.assign(((ConicParabolaPL)algorithm).getPoint()).makeReal();
	else
	if (useRadiusMetric || isHyperbolic || isElliptic)
            if (algorithm.getGeometry() != null)
                algorithm.getGeometry().pointOf(matrix, p);
            else
                p.setPointOf(matrix).makeReal();
	else
            p.setCenterOf(matrix).makeReal();
    }

    @Override
    public ElementHandler accept (PortFactory3 v) {
        return v.createPort(this);
    }
       
    /**
     * Scratch result of getAdjustedMatrix; each call overwrites it and returns this same object,
     * so callers copy what they keep.
     */
    Matrix transformedMatrix = new Matrix ();
    public Matrix getAdjustedMatrix () {
        // Working on a copy leaves the stored coefficients untouched; with no transform the plain
        // copy is returned.
        transformedMatrix.assign(matrix);
        if (algorithm.getTransform()!= null){
	    algorithm.getTransform().applyToConic(transformedMatrix);
	    // After the transform, real and imaginary parts of entries 01, 11 and 21 change sign.
	    transformedMatrix.re01*=-1;
	    transformedMatrix.im01*=-1;
	    transformedMatrix.re11*=-1;
	    transformedMatrix.im11*=-1;
	    transformedMatrix.re21*=-1;
	    transformedMatrix.im21*=-1;
	}
	return transformedMatrix;
    }

    @Override
    public int getKeyCode (String name) {
        // These codes are the ones fetchAttribute and applyAttribute switch on; unknown names go
        // to the superclass.
        if (name.equals("size")) return 27; else
        if (name.equals("radius")) return 5; else
        if (name.equals("matrix")) return 18; else
        if (name.equals("center")) return 11; else 
        return super.getKeyCode(name);
    }

    Complex tmpComplex = new Complex ();
    @Override
    public void fetchAttribute (int code, FormulaScript fs) {
        switch (code) {
        case 5 :
            // Euclidean radius: radiusOf writes into the new complex and its square root is
            // returned; getAdjustedMatrix already returns transformedMatrix, so the assign copies
            // it onto itself.
            if (isEuclidean) {
                fs.result = fs.newComplex();
                Complex c = ((Complex)fs.result);
                transformedMatrix.assign(getAdjustedMatrix());
                algorithm.getGeometry().radiusOf(transformedMatrix,c);
                c.sqrt();
            } else
            if ((isHyperbolic && algorithm.getGeometry() == GeometryModel.HYPERBOLIC) || 
                (isElliptic && algorithm.getGeometry() == GeometryModel.ELLIPTIC)) {
                fs.result = fs.newComplex();
                Vec c = new Vec();
                c.setCenterOf(matrix);
                Vec o = new Vec();
                algorithm.getGeometry().pointOf(matrix,o);
                algorithm.getGeometry().distance(c,o,(Complex)fs.result);
                ((Complex)fs.result).toLength();
            } else
                break;
            // Returning skips the superclass fallback at the end.
            return;
        case 11 :
            Vec p = new Vec ();
            Vec2 r = new Vec2();
            transformedMatrix.assign(getAdjustedMatrix());
            // Untransformed, the second coordinate's real and imaginary parts are negated, so a
            // center at (3, 4) is reported as (3, -4); a transformed center keeps its signs.
            GeometryModel.EUCLIDEAN.centerOf(transformedMatrix,p);
            p.dehomogenize();
            if (algorithm.getTransform()==null)
                r.set (p.re1,p.im1,-p.re2,-p.im2);
            else
                r.set (p.re1,p.im1, p.re2,p.im2);
            fs.result = r.toValue();
            return;

        case 18 : 
            // Exposes the transformed coefficients, not the stored matrix.
            transformedMatrix.assign(getAdjustedMatrix());
            fs.result = transformedMatrix.toValue();
            return;
        case 27 : 
	    fs.result = fs.newComplex();
            ((Complex)fs.result).set(getStyle().getSize());
	    return;
        }
        // Reached by unhandled codes and by a radius request in a model matching neither branch.
        super.fetchAttribute(code, fs);
    }

    Vec tmpVec = new Vec ();
    @Override
    public void applyAttribute (int code, Numeric v, Construction c) {
        switch (code) {
        // Only acts for CircleByRadius with a complex value: the fillPoint position is shifted by
        // r in its first coordinate and the element moved there. Example: point (2, 5, 1) with r =
        // 3 becomes (5, 5, 1).
        case 5 : if (v != null && algorithm instanceof CircleByRadius && v.getType() == 2) {
                Complex r = (Complex)v;
                if (algorithm.getTransform() == null) {
                    fillPoint(this.tmpVec);
                    this.tmpVec.dehomogenize();
                    this.tmpVec.setComplex(this.tmpVec.re1+r.re,this.tmpVec.im1+r.im,this.tmpVec.re2,
                                  this.tmpVec.im2,this.tmpVec.re3,this.tmpVec.im3);
                } else {
                    // With a transform the shift starts from the adjusted center in transformed
                    // coordinates and is mapped back with the inverse transform.
                    transformedMatrix.assign(getAdjustedMatrix());
                    GeometryModel.EUCLIDEAN.centerOf(transformedMatrix,this.tmpVec);
                    this.tmpVec.dehomogenize();
                    this.tmpVec.setComplex(this.tmpVec.re1+r.re,this.tmpVec.im1+r.im,this.tmpVec.re2,
                                  this.tmpVec.im2,this.tmpVec.re3,this.tmpVec.im3);
                    algorithm.getTransform().applyInverse(tmpVec);
                }
                this.tmpVec.makeReal();
                c.movePoint(this,this.tmpVec);
            }
            break;
        // Size is truncated toward zero, then clamped to 0..20: 27.8 becomes 20 and -3.5 becomes
        // 0.
        case 27 : if (v.getType() == 2) {
                int res = (int)((Complex)v).re;
                if (res < 0) res = 0;
                if (res > 20) res = 20;
		getStyle().setSize(res);
	    }
            break;
        // A radius request that fails its checks only breaks and does not reach the superclass.
        default : super.applyAttribute (code, v, c);
	}
    }

    /** the center of the circle (the pole of the line at infinity) */
    public void getCenter(Vec center) {
        center.setCenterOf(matrix);
    }
}

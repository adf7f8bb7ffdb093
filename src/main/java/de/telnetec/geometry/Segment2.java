package de.telnetec.geometry;

import app.ui.DefaultSettings;
import app.ui.ScriptWriter;

import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.ViewPort;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PointPainter;
import de.telnetec.ports.PortFactory3;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * A segment between two homogeneous endpoints; normal is a third homogeneous point tested against
 * the span and used as an interpolation weight.
 */
public class Segment2 extends  GeometryElement {
    public Vec start;
    public Vec end;
    public Vec normal = new Vec (0,0,1);
    private Vec normalCopy = new Vec();
    private Vec startCopy = new Vec ();
    private Vec endCopy = new Vec ();
    private static Vec tmpPoint = new Vec();
    /** the attributes of a line without the extent key */
    private Vector attributeCache;
    /** a segment has its own extent: the clipping of the line does not apply */
    private static final app.ui.CommandKey extentKey = GeometryElement.clipping;
    /** the segment takes part in the incidence checks of the prover */
    boolean incidenceEnabled = true;

    /**
     * The endpoints as the scripts see a point's homogeneous coordinates (imaginary parts negated,
     * as PointPosition exports them).
     */
    public FormulaList[] getEndpoints() {
        FormulaList a = new FormulaList(), b = new FormulaList();
        Vec v = new Vec();
        v.copyFrom(start);
        v.negateImaginary();
        a.setFromVec(v);
        v.copyFrom(end);
        v.negateImaginary();
        b.setFromVec(v);
        return new FormulaList[] {a, b};
    }

    @Override
    public Vector getAttributes () {
        // Built once from the inherited list, minus the extent key; later changes to the parent's
        // list are not seen.
        if (attributeCache == null) {
            attributeCache = super.getAttributes();
            attributeCache.remove(extentKey);
        }
        return attributeCache;
    }

    public Segment2(Dispatcher d) {
	super(d);
        // the arrow heads the file keeps (setArrowType) are the ones the view draws
        port = getArrowSettings();
    }

    @Override
    public int getKeyCode (String name) {
        // "begin"/"a" map to code 39 and "end"/"b" to code 40; fetchAttribute resolves these codes
        // from getEndpoints().
        if (name.equals("begin") || name.equals("a")) return 39; else
        if (name.equals("end") || name.equals("b")) return 40; else
        return super.getKeyCode(name);
    }

    @Override
    public void fetchAttribute (int code, FormulaScript fs) {
        switch (code) {
        case 39 : fs.result = getEndpoints()[0]; break;
        case 40 : fs.result = getEndpoints()[1]; break;
        default : super.fetchAttribute(code, fs);
        }
    }

    public Vec getStart () { return start; }

    public Vec getEnd () { return end; }

    public boolean crossesSegment () {
        // A zero normal has no affine position, so it is never counted as lying inside the span.
        if (normal.isZero())
            return false;
        // Copies are dehomogenized so the shared endpoint and normal vectors keep their scale.
        this.normalCopy.assign(normal).dehomogenize();
        this.startCopy.assign(start).dehomogenize();
        this.endCopy.assign(end).dehomogenize();
        // True only when normal lies between start and end (within a small tolerance) in both x
        // and y; a product at or below -1e-9 (lying outside) counts as not crossing.
        boolean r = ((startCopy.re1-normalCopy.re1)*(normalCopy.re1-endCopy.re1) > -1e-9)
            && ((startCopy.re2-normalCopy.re2)*(normalCopy.re2-endCopy.re2) > -1e-9);
        return r;
    }

    @Override
    public boolean isSameElement (PGElement obj) {
        if (obj instanceof Segment2) {
            // Endpoint order does not matter: A-B matches B-A.
            return start.sameAs(((Segment2)obj).start) &&
                end.sameAs(((Segment2)obj).end) ||
                end.sameAs(((Segment2)obj).start) &&
                start.sameAs(((Segment2)obj).end);
        }
        return false;
    }

    @Override
    public boolean isIncidentTo (PGElement parent) {
        return incidenceEnabled && super.isIncidentTo(parent);
    }

    @Override
    public String formatValue (ValueFormat fmt) {
	return "_";
    }

    @Override
    public void writeCode (PrintWriter pw) {
        super.writeCode(pw);
    }

    @Override
    public void writeCodeWithLayout (PrintWriter pw, ScriptWriter pl) {
        super.writeCodeWithLayout(pw,pl);
        port.writeArrowTypeCall(pw,toString());
    }

    public String setArrowType (Complex bs,Complex be,Complex as,Complex ae) {
        port.setFromComplex(bs,be,as,ae);
        return getAppearance().toString();
    }

    Vec tmpVec = new Vec();
    Complex tmpComplex = new Complex();
    Complex tmpComplex2 = new Complex();
    public boolean isPointOnSegment (Vec v) {

        // tmpVec is the direction perpendicular to the supporting line coords, made with the point
        // at infinity.
        tmpVec.setCross(coords,Vec.UNIT_Z);
        // sum of the determinants of both endpoints with the line
        // and with the direction or the point v
        tmpComplex.setDeterminant(start,coords,tmpVec);
        tmpComplex2.setDeterminant(start,coords,v);
        tmpComplex.add(tmpComplex2);
        tmpComplex2.setDeterminant(end,coords,tmpVec);
        tmpComplex.add(tmpComplex2);
        tmpComplex2.setDeterminant(end,coords,v);
        tmpComplex.add(tmpComplex2);

        // Only the real part is tested, and only as an upper bound, so any large negative sum also
        // passes.
        return tmpComplex.re < 1e-7;
    }

    @Override
    public String getTypeName () { return "S"; }

    @Override
    public void applyDefaults (DefaultSettings style) {
	super.applyDefaults (style);
	style.applyArrowSettings (port);
    }

    @Override
    public void writeState (StateStream ss) {
        super.writeState(ss);
        // normal is persisted after the inherited state; readState must read it in the same order.
        ss.writeVec (normal);
    }
    @Override
    public void readState (StateStream ss) {
        super.readState(ss);
        ss.readVec(normal);
    }

    @Override
    public ElementHandler accept (PortFactory3 v) {
        return v.createPort(this);
    }

    public void interpolatePoint (double s, ViewPort p, PointPainter i) {
        // Weights 1-s and s blend start to end; s=0 gives start, s=1 gives end. tmpPoint is static
        // and so shared by all segments.
        tmpPoint.setInterpolated(Vec.REFERENCE,start,end,normal,1-s,s).normalizeSign();
        i.paint(tmpPoint,p);
    }


    /** the point lies on the segment between its endpoints (isPointOnSegment) */
    public boolean contains (Vec v) {
        return isPointOnSegment(v);
    }
}

/*
 * Turns a locus object into a list of plane points. The argument must be a Relaxation with type
 * code 11, which samples up to maxPoints homogeneous points at step delta into a reusable buffer.
 * Each sample is converted by dividing its first coordinate and its negated second coordinate by
 * the third. Child parameter formulas named delta and maxpoints override the defaults before
 * sampling, and any other argument gives an empty list.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.Relaxation;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class CurvePointsFormula extends Formula {

    public CurvePointsFormula(FormulaContext c) {
        super(c);
        // The instance initializer runs before this constructor body and has already sized points,
        // so this loop fills all 1000 slots.
        for (int i = 0; i < points.length; i++)
            points[i] = new Vec();
    }

    Vec[] points;

    Vec tempVec;

    Vec2 tempVec2;

    Complex tempComplex;

    double delta;

    /**
     * Number of samples requested on each compute; readParameters can overwrite it, and the value
     * persists afterward.
     */
    int maxPoints;

    {
        points = new Vec[1000];
        tempVec = new Vec();
        tempVec2 = new Vec2();
        tempComplex = new Complex();
        delta = 0.02;
        maxPoints = 1000;
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull())
            return Undefined.VALUE;
        Numeric n = args[0].compute();
        Construction construction = (Kernel.getConstruction());
        FormulaList ls = newListResult();
        if (n.getType() != 11 || !(n instanceof Relaxation)) {
            return ls;
        }
        readParameters();
        // npoints is the number of entries actually written into points; only that prefix is read.
        int npoints = ((Relaxation) n).sampleLocusPoints(maxPoints, delta, points, construction);
        for (int i = 0; i < npoints; i++) {
            tempVec.copyFrom(points[i]);
            tempComplex.set(tempVec.re3, tempVec.im3);
            // skip points whose third coordinate is zero
            if (tempComplex.isZero())
                continue;
            // x = z1/z3 and y = -z2/z3 in complex arithmetic; for example the coordinates (2, 4,
            // 2) give (1, -2).
            tempComplex.set(tempVec.re1, tempVec.im1);
            tempComplex.divide(tempVec.re3, tempVec.im3);
            tempVec2.re1 = tempComplex.getRe();
            tempVec2.im1 = tempComplex.getIm();
            tempComplex.set(-tempVec.re2, -tempVec.im2);
            tempComplex.divide(tempVec.re3, tempVec.im3);
            tempVec2.re2 = tempComplex.getRe();
            tempVec2.im2 = tempComplex.getIm();
            ls.add(tempVec2.toValue());
        }
        return ls;
    }

    /**
     * Each child is cast to ParamFormula. Only values of type code 2 are read: their real part is
     * taken, and maxpoints is truncated to an int.
     */
    protected void readParameters() {
        for (int i = 0; i < getChildren().size(); i++) {
            ParamFormula pf = (ParamFormula) getChildren().get(i);
            String id = pf.getName();
            Numeric nd = pf.args[0].compute();
            if (id.equals("delta") && nd.getType() == 2) {
                delta = ((Complex) nd).re;
            }
            if (id.equals("maxpoints") && nd.getType() == 2) {
                maxPoints = (int) ((Complex) nd).re;
            }
        }
    }
}

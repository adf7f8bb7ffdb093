/*
 * Builds a rotation about a center point by a number angle as a projective matrix and publishes it
 * through one MatrixTransform output. createElements binds transform and inverseTransform to that
 * output's matrices, setElements or construct fixes center and angle, and recompute then writes
 * the matrices in place, so the calls must come in that order. recompute wraps a rotation about
 * the origin between a move of the center to the origin and back, choosing how to build that move
 * by the exact class of the construction. isConstructible stores a selected number in parameter,
 * which construct reads next.
 */
package de.telnetec.algorithms;

import app.ui.Fonts;

import de.telnetec.geometry.Elliptic;
import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.Hyperbolic;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.MatrixTransform;
import de.telnetec.geometry.EuclideanBasis;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Font;
import java.awt.Graphics;

/** Rotation from a rotation center and an angle.
 * <p>Set Elements: <br>
 * 0: P<br>
 * 1: number.<br>
*/

public class TrRotationPNumb extends Algorithm implements 
    Definable, Drawable, Drawable2 {

    de.telnetec.math.Matrix transform;
    de.telnetec.math.Matrix inverseTransform;

    Vec center;
    Complex angle;

    Complex negAngle = new Complex();
    Complex halfAngle = new Complex();
    Complex cosSinAngle = new Complex();

    
    Vec centerNeg = new Vec();

    Vec iPt = new Vec();
    Vec jPt = new Vec();

    Vec pointC = new Vec();
    Vec pointD = new Vec();
    Vec pointE = new Vec();
    Vec pointF = new Vec();
    Vec pointG = new Vec();
    Vec pointH = new Vec();

    de.telnetec.math.Matrix stepA = new de.telnetec.math.Matrix();
    de.telnetec.math.Matrix stepB = new de.telnetec.math.Matrix();
    de.telnetec.math.Matrix stepC = new de.telnetec.math.Matrix();
    de.telnetec.math.Matrix stepD = new de.telnetec.math.Matrix();    

    Complex zeroComplex = Complex.ZERO;
    Complex oneComplex = Complex.ONE;
    
    /**
     * dest becomes the inverse of the frame whose columns are c, base1 and base2, then scaled per
     * axis by the inverse of t's coordinates in that frame. It shares tmpPoint and tmpTransform
     * with recompute.
     */
    protected void computeRotation(Vec c, Vec base1, Vec base2, 
            Vec t, de.telnetec.math.Matrix dest) {
        // Normalized frame matrix for the base points c, base1, base2
        // and the unit point t.
        tmpTransform.setColumns(c, base1, base2);
        dest.setInverse(tmpTransform);
        tmpPoint.set(t).multiply(dest);
        tmpTransform.setDiagonal(tmpPoint);
        tmpTransform.setInverse(tmpTransform);
        dest.multiply(tmpTransform);
        dest.normalize();
    }

    private Vec tmpPoint = new Vec();
    private de.telnetec.math.Matrix tmpTransform = new de.telnetec.math.Matrix();

    de.telnetec.math.Matrix resA = new de.telnetec.math.Matrix();
    de.telnetec.math.Matrix resB = new de.telnetec.math.Matrix();
    

    /**
     * Leaves transform as the product of stepC, stepD and stepB, and inverseTransform as its
     * inverse.
     */
    public void recompute() {
	negAngle.setSin(angle);
	cosSinAngle.setCos(angle);
	
	// stepD gets the entries cos, -sin, 0, sin, cos, 0, 0, 0, 1 in that order; for angle 0 these
	// are the identity entries.
	halfAngle.set(negAngle).multiply(-1);
	
	// Rotation about the origin
	stepD.setEntries(cosSinAngle, halfAngle, zeroComplex, negAngle, cosSinAngle, zeroComplex, zeroComplex, zeroComplex, oneComplex);

	// Exact class comparison, so subclasses of Euclidean or EuclideanBasis take the general branch.
	if(construction.getClass() == Euclidean.class) {

	    /* Translate back */
	    iPt.set(Vec.UNIT_X).scale(center.re3, center.im3);
	    // iPt and jPt are the first two unit axes scaled by the center's third coordinate, so for
	    // center (2, 3, 1) stepB is built from columns (1,0,0), (0,1,0), (2,3,1) before the
	    // transpose.
	    jPt.set(Vec.UNIT_Y).scale(center.re3, center.im3);

	    stepB.setColumns(iPt, jPt, center).transpose();

	    /* Translate to Origin */
	    
	    centerNeg.setCoordinates(-center.re1, -center.im1, 
			-center.re2, -center.im2, 
			center.re3, center.im3);

	    // centerNeg keeps the third coordinate and negates the first two, so for center (2, 3, 1)
	    // stepC gets (-2, -3, 1) as its last column and undoes stepB.
	    iPt.set(Vec.UNIT_X).scale(centerNeg.re3, centerNeg.im3);
	    jPt.set(Vec.UNIT_Y).scale(centerNeg.re3, centerNeg.im3);

	    stepC.setColumns(iPt, jPt, centerNeg).transpose();
	} else if(construction.getClass() == EuclideanBasis.class) {
	    // The translation is built from a scratch copy of the center passed through
	    // labelPoint.apply, and stepB is then multiplied by labelPoint's inverse matrix.
	    tmpPoint.set(center);
	    labelPoint.apply(tmpPoint);

	    iPt.set(Vec.UNIT_X).scale(tmpPoint.re3, tmpPoint.im3);
	    jPt.set(Vec.UNIT_Y).scale(tmpPoint.re3, tmpPoint.im3);

	    stepB.setColumns(iPt, jPt, tmpPoint).transpose();
	    stepB.multiply(labelPoint.inverseMatrix);
            stepC.setInverse(stepB).transpose().normalize();
	} else {
	    // centerNeg here is the cross product of center and UNIT_Z and serves as the shared third
	    // base point of both frames below.
	    centerNeg.cross(center, Vec.UNIT_Z);
	    
	    construction.orthogonalPoint(centerNeg, Vec.UNIT_Z, iPt);
	    construction.orthogonalPoint(centerNeg, center, jPt);

	    // Frames of both base points relative to the center
	    stepA.set(construction.getFrame());
	    // Each decompose call fills the next two vectors from one point using a copy of the
	    // construction's frame. The pairs from iPt and jPt become the first two columns of the two
	    // frames, and the pair from centerNeg supplies the third column and the unit point.
	    stepA.decompose(iPt, pointC, pointD);
	    stepA.decompose(jPt, pointE, pointF);
	    stepA.decompose(centerNeg, pointG, pointH);
	    computeRotation(pointC, pointD, pointG, pointH, resA);
	    computeRotation(pointE, pointF, pointG, pointH, resB);

	    // stepB becomes resA times the inverse transpose of resB, normalized after each step, and
	    // stepC is the inverse transpose of stepB.
	    resB.setInverse(resB).transpose();
	    stepB.set(resA);
	    stepB.normalize();
	    stepB.multiply(resB).normalize();
	    
	    stepC.setInverse(stepB).transpose().normalize();
	}

        transform.set(stepC).multiply(stepD).multiply(stepB);
        transform.normalize();
        inverseTransform.setInverse(transform).normalize();
    }

    Complex tc1 = new Complex();
    Complex tc2 = new Complex();
    Vec tPoint = new Vec();
    /**
     * parameter is set by isConstructible and, when not null, is used by construct in place of the
     * first measure.
     */
    de.telnetec.geometry.PGNumber parameter;

    @Override
    public void setElements(PGElement[] inputs) {
        // The array is cloned, but center and angle alias the point's coordinate and the number's
        // value, so recompute reads their current contents.
        this.inputs = (PGElement[])inputs.clone();
        center = ((de.telnetec.geometry.PointPosition) this.inputs[0]).coordinate;
        angle = ((de.telnetec.geometry.PGNumber) this.inputs[1]).value;
    }

    public PGElement[] createElements(Dispatcher dispatcher) {
        outputs=new PGElement[] {
            new MatrixTransform(dispatcher) };
        transform = ((MatrixTransform)outputs[0]).getPointMatrix();
        inverseTransform = ((MatrixTransform)outputs[0]).getLineMatrix();
        ((MatrixTransform)outputs[0]).affine =
            (construction instanceof GeometryModel) && 
            ((GeometryModel) construction).isAffine();
	((MatrixTransform)outputs[0]).isHyperbolic =
	    construction instanceof Hyperbolic;
	((MatrixTransform)outputs[0]).isElliptic =
	    construction instanceof Elliptic;
        outputs[0].algorithm = this;
        return outputs;
    }

    /**
     * For example, one point and no numbers give 1, two or more points give 3, and one point with
     * one number gives 0 because none of the tests match.
     */
    public int getConstructionType(ElementCollection c) {
        if (c.countPoints()==0 && c.numberCount()==0) return 0;
        if (c.countPoints()==1 && c.numberCount()==0) return 1;
        if (c.countPoints()==0 && c.numberCount()==1) return 2;
        if (c.countPoints()>1) return 3;
        if (c.numberCount()>1) return 4;
        return 0;
    }
    
    public void construct(ElementCollection c) {
        if (parameter==null)
            setElements(new PGElement[]{c.getPoint(0), c.measure(0)});
        else
            setElements(new PGElement[]{c.getPoint(0), parameter});
    }

    /**
     * parameter is reset first so a value from an earlier check is not reused; one point with a
     * selected value, or one point with exactly one measure, is enough.
     */
    public boolean isConstructible(ElementCollection c) {
        parameter=null;
        if (c.countPoints()==1) {
            parameter=c.selectedValue();
            if (parameter != null) return true;
        }
        if (c.countPoints()==1 && c.measureCount() == 1) return true;
        return false;
    }

    private void drawPointLabel(int xo, int yo, de.telnetec.geometry.PointPosition p,
                                ViewPort gc, Graphics g) {
	Font f = g.getFont();
	// The radius is capped at 5, so primalSize 8 draws a 10-pixel dot at xo-5, yo-5; the outline
	// shade uses the opacity floored at 0.1.
	int d = p.appearance.primalSize; if (d>5) d=5;
	int x, y;
	x=xo-d;y=yo-d;d*=2;
	g.setColor(p.getColor());
	g.fillOval(x, y, d, d);
	g.setColor(gc.palette.getShade(Math.max(p.appearance.getOpacity(), 0.1)));
	g.drawOval(x, y, d, d);
	g.setFont(Fonts.labelFont);
	g.setColor(gc.palette.getColor());
	// Places the name below the dot and ROT to its right, then restores the caller's font.
	g.drawString(p.name, xo-6, yo+14);
	g.setFont(Fonts.labelFont);
	g.setColor(gc.palette.getShade(0.8));
	g.drawString("ROT", xo+10, yo+4);
	g.setFont(f);
    }

    private void drawParamLabel(int xo, int yo, de.telnetec.geometry.PGNumber p,
                                ViewPort gc, Graphics g, int d) {
	Font f = g.getFont();
	g.setFont(Fonts.labelFont);
	g.setColor(gc.palette.getColor());
	g.drawString(p.label(d), xo-6, yo+14);
	g.setFont(f);
    }

    /**
     * paint and draw differ only in passing 1 or -1 to label, and they draw the number only when
     * the second input is a PGAlphaNumber.
     */
    public void paint(Graphics g, int o_x, int o_y, ViewPort gc) {
        g.setColor(gc.palette.getShade(0.8));
        drawPointLabel(o_x+8,  o_y+10, (de.telnetec.geometry.PointPosition) inputs[0], gc, g);
        if (inputs[1] instanceof de.telnetec.geometry.PGAlphaNumber)
            drawParamLabel(o_x+20, o_y+10, (de.telnetec.geometry.PGAlphaNumber) inputs[1], gc, g,  1);
    }

    public void draw(Graphics g, int o_x, int o_y, ViewPort gc) {
        g.setColor(gc.palette.getShade(0.8));
        drawPointLabel(o_x+8,  o_y+10, (de.telnetec.geometry.PointPosition) inputs[0], gc, g);
        if (inputs[1] instanceof de.telnetec.geometry.PGAlphaNumber)
            drawParamLabel(o_x+20, o_y+10, (de.telnetec.geometry.PGAlphaNumber) inputs[1], gc, g, -1);
    }

}

/*
 * Builds a translation matrix that moves point P to point Q and publishes it as the point and line
 * matrices of one affine MatrixTransform output. createElements must run before recompute so the
 * matrix fields are bound, and setElements or construct must set both points first. The two
 * drawing methods show an arrow icon between the labels of the two points.
 */
package de.telnetec.algorithms;

import app.ui.Fonts;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.MatrixTransform;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Font;
import java.awt.Graphics;

/** Translation from two points.
 * <p>Set Elements: <br>
 * 0: P<br>
 * 1: Q.<br>
*/

public class TrTranslationPP extends Algorithm implements 
    Definable, Drawable, Drawable2 {

    de.telnetec.math.Matrix transform;
    de.telnetec.math.Matrix inverseTransform;

    Vec pointA, pointB;
    Vec vecA = new Vec(), vecB = new Vec();
    de.telnetec.math.Matrix tmpTransform = 
        new de.telnetec.math.Matrix();

    /**
     * vecB ends up as Q scaled by P's third coordinate minus P scaled by Q's, which has third
     * coordinate 0; for P (1,2,1) and Q (4,6,1) it is (3,4,0).
     */
    public void recompute() {
        // Compute the translation vector.
        vecA.set(pointA).scale(pointB.re3, pointB.im3);
        vecB.set(pointB).scale(pointA.re3, pointA.im3).subtract(vecA);

        // Realize translation by vector
        transform.set(de.telnetec.math.Matrix.IDENTITY)
            .scale(pointB.re3, pointB.im3).scale(pointA.re3, pointA.im3);
        // Adding a matrix whose only nonzero column is vecB to the scaled identity gives, in the
        // example, columns (1,0,0), (0,1,0), (3,4,1) before normalizing and transposing.
        tmpTransform.setColumns(Vec.ZERO, Vec.ZERO, vecB);
        transform.add(tmpTransform).normalize().transpose();
        
        inverseTransform.setInverse(transform).normalize();
    }

    @Override
    public void setElements(PGElement[] inputs) {
        this.inputs = (PGElement[])inputs.clone();
        
        // If a cast fails, the stack trace is printed and any point field not yet assigned keeps
        // its previous value.
        try {
            pointA = ((de.telnetec.geometry.PointPosition)this.inputs[0]).coordinate;
            pointB= ((de.telnetec.geometry.PointPosition)this.inputs[1]).coordinate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    public PGElement[] createElements(Dispatcher dispatcher) {
        outputs=new PGElement[] {
            new MatrixTransform(dispatcher) };
        // These fields alias the output's matrices, which recompute fills in place; affine is set
        // to true whatever the construction.
        transform = ((MatrixTransform)outputs[0]).getPointMatrix();
        inverseTransform = ((MatrixTransform)outputs[0]).getLineMatrix();
        outputs[0].algorithm = this;
        ((MatrixTransform)outputs[0]).affine = true;
        return outputs;
    }

    /**
     * Returns 1 with no points, 2 with one point and 0 with two or more.
     */
    public int getConstructionType(ElementCollection c) {
        if (c.countPoints()<2) return (c.countPoints()+1);
        return 0;
    }

    public void construct(ElementCollection c) {
        setElements(new PGElement[]{c.getPoint(0), c.getPoint(1)});
    }

    public boolean isConstructible(ElementCollection c) {
        if (c.countPoints()==2) return true;
        return false;
    }

    private void drawPointLabel(int xo, int yo, de.telnetec.geometry.PointPosition p,
                                ViewPort gc, Graphics g) {
	Font f = g.getFont();
	// The radius is capped at 5, so the dot is at most 10 pixels across; the name goes below it
	// and the caller's font is restored.
	int d = p.appearance.primalSize; if (d>5) d=5;
	g.setColor(p.getColor());
	int x, y;
	x=xo-d;y=yo-d;d*=2;
	g.fillOval(x, y, d, d);
	g.setColor(gc.palette.getShade(Math.max(p.appearance.getOpacity(), 0.1)));
	g.drawOval(x, y, d, d);
	g.setFont(Fonts.labelFont);
	g.setColor(gc.palette.getColor());
	g.drawString(p.name, xo-6, yo+14);
	g.setFont(f);
    }

    /**
     * Draws a thick arrow pointing right toward the second point's label, while draw mirrors it
     * with the head at the left end.
     */
    public void paint(Graphics g, int o_x, int o_y, ViewPort gc) {
        g.setColor(gc.palette.getShade(0.8));
        g.drawLine(o_x+17, o_y+10, o_x+33, o_y+10);
        g.drawLine(o_x+17, o_y+11, o_x+32, o_y+11);
        g.drawLine(o_x+17, o_y+9, o_x+32, o_y+9);
        g.drawLine(o_x+27, o_y+6, o_x+33, o_y+10);
        g.drawLine(o_x+27, o_y+14, o_x+33, o_y+10);
        g.drawLine(o_x+27, o_y+7, o_x+33, o_y+10);
        g.drawLine(o_x+27, o_y+13, o_x+33, o_y+10);
        g.drawLine(o_x+27, o_y+8, o_x+33, o_y+10);
        g.drawLine(o_x+27, o_y+12, o_x+33, o_y+10);
        drawPointLabel(o_x+8,  o_y+10, (de.telnetec.geometry.PointPosition) inputs[0], gc, g);
        drawPointLabel(o_x+42, o_y+10, (de.telnetec.geometry.PointPosition) inputs[1], gc, g);
    }

    public void draw(Graphics g, int o_x, int o_y, ViewPort gc) {
        g.setColor(gc.palette.getShade(0.8));
        g.drawLine(o_x+17, o_y+10, o_x+33, o_y+10);
        g.drawLine(o_x+18, o_y+11, o_x+33, o_y+11);
        g.drawLine(o_x+18, o_y+9, o_x+33, o_y+9);
        g.drawLine(o_x+23, o_y+6, o_x+17, o_y+10);
        g.drawLine(o_x+23, o_y+14, o_x+17, o_y+10);
        g.drawLine(o_x+23, o_y+7, o_x+17, o_y+10);
        g.drawLine(o_x+23, o_y+13, o_x+17, o_y+10);
        g.drawLine(o_x+23, o_y+8, o_x+17, o_y+10);
        g.drawLine(o_x+23, o_y+12, o_x+17, o_y+10);
        drawPointLabel(o_x+8,  o_y+10, (de.telnetec.geometry.PointPosition) inputs[0], gc, g);
        drawPointLabel(o_x+42, o_y+10, (de.telnetec.geometry.PointPosition) inputs[1], gc, g);
    }

}

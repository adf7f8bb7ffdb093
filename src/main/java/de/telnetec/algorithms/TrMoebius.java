/*
 * Reads six input point coordinates, turns each into a pair of complex values, combines them into
 * four coefficient pairs and writes these into the two matrices of one PointMapping output. Calls
 * must come in this order: createElements creates the output and binds its matrices, setElements
 * or construct binds the six inputs, then recompute fills the matrices. Inputs 0, 2 and 4 pair
 * with inputs 1, 3 and 5. The drawing methods draw a small arrow icon with the six point names, in
 * two columns of three rows.
 */
package de.telnetec.algorithms;

import app.ui.Fonts;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.PointMapping;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Font;
import java.awt.Graphics;

/**
 * Moebius transformation given by three pairs of points.
 */
public class TrMoebius extends Algorithm
    implements Definable, Drawable, Drawable2 {

	Font labelFont = new Font("sansserif", Font.PLAIN, 8);
	/**
	 * Each holds the same Vec object as the matching input's coordinate field when setElements
	 * ran, so recompute reads the positions current at that call.
	 */
	Vec point1, point3, point5, point0, point2, point4;
	/**
	 * These are the output PointMapping's own matrices, bound in createElements, so recompute
	 * writes the result straight into the output; they stay null until createElements runs.
	 */
	Matrix transformA, transformB;

	/**
	 * Working copies of the six coordinates, reused on every recompute call instead of new
	 * objects.
	 */
	Vec screen0 = new Vec(), screen2 = new Vec(), screen4 = new Vec();
	Vec screen1 = new Vec(), screen3 = new Vec(), screen5 = new Vec();
	/**
	 * Each point becomes two Complex values: the Z field takes re1/im1 and the ZIm field takes
	 * re2/im2, and the arithmetic calls always pass them as a pair.
	 */
	Complex screen1Z = new Complex(), screen1ZIm = new Complex();
	Complex screen3Z = new Complex(), screen3ZIm = new Complex();
	Complex screen5Z = new Complex(), screen5ZIm = new Complex();
	Complex screen0Z = new Complex(), screen0ZIm = new Complex();
	Complex screen2Z = new Complex(), screen2ZIm = new Complex();
	Complex screen4Z = new Complex(), screen4ZIm = new Complex();

	/**
	 * Reusable temporaries for the coefficient chain; C and E are overwritten several times, so
	 * the order of the steps below matters.
	 */
	Complex scratchC = new Complex(), scratchCIm = new Complex();
	Complex scratchE = new Complex(), scratchEIm = new Complex();
	Complex scratchG = new Complex(), scratchGIm = new Complex();
	Complex scratchI = new Complex(), scratchIIm = new Complex();
	Complex scratchK = new Complex(), scratchKIm = new Complex();
	Complex scratchM = new Complex(), scratchMIm = new Complex();
	Complex scratchO = new Complex(), scratchOIm = new Complex();
	Complex scratchQ = new Complex(), scratchQIm = new Complex();
	Complex scratchS = new Complex(), scratchSIm = new Complex();

	public void recompute() {

		// Both matrices are reset first, so entries that setRows does not give a nonzero value
		// start from the identity state.
		transformA.set(Matrix.IDENTITY);
		transformB.set(Matrix.IDENTITY);
		// Steps act on the screen vectors, not on the input coordinates themselves.
		screen0.copyFrom(point0).invertThird();
		screen2.copyFrom(point2).invertThird();
		screen4.copyFrom(point4).invertThird();
		screen1.copyFrom(point1).invertThird();
		screen3.copyFrom(point3).invertThird();
		screen5.copyFrom(point5).invertThird();
		// With a labelPoint set, each vector is also passed through its transformVecByM and
		// invertThird again; without one this step is skipped.
		if (labelPoint != null) {
			labelPoint.transformVecByM(screen0).invertThird();
			labelPoint.transformVecByM(screen1).invertThird();
			labelPoint.transformVecByM(screen2).invertThird();
			labelPoint.transformVecByM(screen3).invertThird();
			labelPoint.transformVecByM(screen4).invertThird();
			labelPoint.transformVecByM(screen5).invertThird();
		}
		screen0Z.set(screen0.re1, screen0.im1);
		screen0ZIm.set(screen0.re2, screen0.im2);
		screen2Z.set(screen2.re1, screen2.im1);
		screen2ZIm.set(screen2.re2, screen2.im2);
		screen4Z.set(screen4.re1, screen4.im1);
		screen4ZIm.set(screen4.re2, screen4.im2);

		screen1Z.set(screen1.re1, screen1.im1);
		screen1ZIm.set(screen1.re2, screen1.im2);
		screen3Z.set(screen3.re1, screen3.im1);
		screen3ZIm.set(screen3.re2, screen3.im2);
		screen5Z.set(screen5.re1, screen5.im1);
		screen5ZIm.set(screen5.re2, screen5.im2);

		// matrix coefficients of the transformation from the point pairs
		Complex.multiply(screen3Z, screen3ZIm, screen5Z, screen5ZIm, scratchC, scratchCIm);
		Complex.multiply(screen0Z, screen0ZIm, screen4Z, screen4ZIm, scratchE, scratchEIm);
		// I = (p3·p5)/(p0·p4), where pN stands for the pair of screenN.
		Complex.divide(scratchC, scratchCIm, scratchE, scratchEIm, scratchI, scratchIIm);
		Complex.multiply(screen1Z, screen1ZIm, screen5Z, screen5ZIm, scratchC, scratchCIm);
		Complex.multiply(screen2Z, screen2ZIm, screen4Z, screen4ZIm, scratchE, scratchEIm);
		Complex.divide(scratchC, scratchCIm, scratchE, scratchEIm, scratchK, scratchKIm);
		// M = (p3/K)·(p1/I).
		Complex.divide(screen1Z, screen1ZIm, scratchI, scratchIIm, scratchC, scratchCIm);
		Complex.divide(screen3Z, screen3ZIm, scratchK, scratchKIm, scratchE, scratchEIm);
		Complex.multiply(scratchE, scratchEIm, scratchC, scratchCIm, scratchM, scratchMIm);
		// O = (p1/(p2·I))·(p3/(p0·K)); E is built before C is reused for p3/p0.
		Complex.divide(screen1Z, screen1ZIm, screen2Z, screen2ZIm, scratchC, scratchCIm);
		Complex.divide(scratchC, scratchCIm, scratchI, scratchIIm, scratchE, scratchEIm);
		Complex.divide(screen3Z, screen3ZIm, screen0Z, screen0ZIm, scratchC, scratchCIm);
		Complex.divide(scratchC, scratchCIm, scratchK, scratchKIm, scratchG, scratchGIm);
		Complex.multiply(scratchE, scratchEIm, scratchG, scratchGIm, scratchO, scratchOIm);

		// Q = K·I.
		Complex.multiply(scratchK, scratchKIm, scratchI, scratchIIm, scratchQ, scratchQIm);

		// S = (p2/I)·(p0/K).
		Complex.divide(screen2Z, screen2ZIm, scratchI, scratchIIm, scratchC, scratchCIm);
		Complex.divide(screen0Z, screen0ZIm, scratchK, scratchKIm, scratchE, scratchEIm);
		Complex.multiply(scratchC, scratchCIm, scratchE, scratchEIm, scratchS, scratchSIm);

		// The coefficients fill a 2×2 block, M O in the first row and Q S in the second; the third
		// row and column are zero. The A matrix gets the first Complex of each pair and the B
		// matrix the second.
		transformA.setRows(scratchM, scratchO, Complex.ZERO, scratchQ, scratchS, Complex.ZERO, Complex.ZERO, Complex.ZERO, Complex.ZERO);
		transformB.setRows(scratchMIm, scratchOIm, Complex.ZERO, scratchQIm, scratchSIm, Complex.ZERO, Complex.ZERO, Complex.ZERO, Complex.ZERO);
		((PointMapping) outputs[0]).updateMatrices();
	}

	@Override
	public void setElements(PGElement[] elements) {
		super.setElements(elements);
		// A failure, such as fewer than six inputs or an input that is not a PointPosition, is
		// printed; the points after the failing one keep their earlier values.
		try {
			point0 = ((PointPosition) inputs[0]).coordinate;
			point2 = ((PointPosition) inputs[2]).coordinate;
			point4 = ((PointPosition) inputs[4]).coordinate;
			point1 = ((PointPosition) inputs[1]).coordinate;
			point3 = ((PointPosition) inputs[3]).coordinate;
			point5 = ((PointPosition) inputs[5]).coordinate;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the single output, binds its two matrices and marks it dirty, with this object as its
	 * algorithm.
	 */
	public PGElement[] createElements(Dispatcher dispatcher) {
		outputs = new PGElement[] {new PointMapping(dispatcher)};
		transformA = ((PointMapping) outputs[0]).getMatrixA();
		transformB = ((PointMapping) outputs[0]).getMatrixB();
		((PointMapping) outputs[0]).dirty = true;
		outputs[0].algorithm = this;
		return outputs;
	}

	/**
	 * Points are passed in their collection order, so point 0 becomes inputs[0] and so on.
	 */
	public void construct(ElementCollection construction) {
		setElements(new PGElement[] {
					construction.getPoint(0),
					construction.getPoint(1),
					construction.getPoint(2),
					construction.getPoint(3),
					construction.getPoint(4),
					construction.getPoint(5)
				});
	}

	/**
	 * Exactly six points are needed; five or seven give false.
	 */
	public boolean isConstructible(ElementCollection construction) {
		if (construction.countPoints() == 6) {
			return true;
		}
		return false;
	}

	/**
	 * Returns 1 for zero points and 2 for one point; two or more points give 0.
	 */
	public int getConstructionType(ElementCollection construction) {
		if (construction.countPoints() < 2) {
			return construction.countPoints() + 1;
		}
		return 0;
	}

	/*  ***************************** draw/paint part *********************** */

	public void drawIconForward(Graphics g, int x, int y, ViewPort viewPort) {
		g.setColor(viewPort.view.getShade(0.8));

		// horizontal line
		g.drawLine(x + 17, y + 10, x + 33, y + 10);
		// Three parallel lines at y+9 to y+11 make a thick shaft.
		g.drawLine(x + 17, y + 11, x + 32, y + 11);
		g.drawLine(x + 17, y + 9, x + 32, y + 9);
		// arrow
		g.drawLine(x + 27, y + 6, x + 33, y + 10);
		// Six lines from x+27, at heights 6 to 14, meet at the right tip (x+33, y+10) and form a
		// filled arrowhead.
		g.drawLine(x + 27, y + 14, x + 33, y + 10);
		g.drawLine(x + 27, y + 7, x + 33, y + 10);
		g.drawLine(x + 27, y + 13, x + 33, y + 10);
		g.drawLine(x + 27, y + 8, x + 33, y + 10);
		g.drawLine(x + 27, y + 12, x + 33, y + 10);
	}

	/**
	 * Mirrors the forward icon, with the head meeting at the left end (x+17, y+10).
	 */
	public void drawIconBackward(Graphics g, int x, int y, ViewPort viewPort) {
		g.setColor(viewPort.view.getShade(0.8));

		// horizontal line
		g.drawLine(x + 17, y + 10, x + 33, y + 10);
		g.drawLine(x + 18, y + 11, x + 33, y + 11);
		g.drawLine(x + 18, y + 9, x + 33, y + 9);
		// arrow
		g.drawLine(x + 23, y + 6, x + 17, y + 10);
		g.drawLine(x + 23, y + 14, x + 17, y + 10);
		g.drawLine(x + 23, y + 7, x + 17, y + 10);
		g.drawLine(x + 23, y + 13, x + 17, y + 10);
		g.drawLine(x + 23, y + 8, x + 17, y + 10);
		g.drawLine(x + 23, y + 12, x + 17, y + 10);
	}

	public void paintForwardLabels(Graphics g, int x, int y, ViewPort viewPort) {
		// arrow icon
		drawIconForward(g, x, y + 5, viewPort);
		// point labels, source points left and image points right
		drawPointLabel(x + 8, y + 5, (PointPosition) inputs[0], viewPort, g);
		// Rows are 9 pixels apart at y+5, y+14 and y+23. Even inputs go at x+8 and odd inputs at
		// x+42, so each pair shares a row.
		drawPointLabel(x + 42, y + 5, (PointPosition) inputs[1], viewPort, g);
		drawPointLabel(x + 8, y + 14, (PointPosition) inputs[2], viewPort, g);
		drawPointLabel(x + 42, y + 14, (PointPosition) inputs[3], viewPort, g);
		drawPointLabel(x + 8, y + 23, (PointPosition) inputs[4], viewPort, g);
		drawPointLabel(x + 42, y + 23, (PointPosition) inputs[5], viewPort, g);
	}

	public void paintBackwardLabels(Graphics g, int x, int y, ViewPort viewPort) {
		// arrow icon
		drawIconBackward(g, x, y + 5, viewPort);
		// point labels, source points left and image points right
		drawPointLabel(x + 8, y + 5, (PointPosition) inputs[0], viewPort, g);
		// Same label layout as the forward version; only the arrow icon differs.
		drawPointLabel(x + 42, y + 5, (PointPosition) inputs[1], viewPort, g);
		drawPointLabel(x + 8, y + 14, (PointPosition) inputs[2], viewPort, g);
		drawPointLabel(x + 42, y + 14, (PointPosition) inputs[3], viewPort, g);
		drawPointLabel(x + 8, y + 23, (PointPosition) inputs[4], viewPort, g);
		drawPointLabel(x + 42, y + 23, (PointPosition) inputs[5], viewPort, g);
	}

	protected void drawPointLabel(int x, int y, PointElement pf, ViewPort viewPort, Graphics g) {
		Font oldFont = g.getFont();
		int dim = pf.style.pointSize;
		// The caller's font is saved above and restored after drawing, so the label font does not
		// leak into later painting. The name starts 6 pixels left of x and 4 below y.
		g.setFont(Fonts.tinyFont);
		g.setColor(viewPort.view.getColor());
		g.drawString(pf.name, x - 6, y + 4);
		g.setFont(oldFont);
	}

	/**
	 * paint shows the forward arrow and draw shows the backward one; both draw the same labels.
	 */
	public void paint(Graphics g, int xoffset, int yoffset, ViewPort viewPort) {
		paintForwardLabels(g, xoffset, yoffset, viewPort);
	}

	public void draw(Graphics g, int xoffset, int yoffset, ViewPort viewPort) {
		paintBackwardLabels(g, xoffset, yoffset, viewPort);
	}
}

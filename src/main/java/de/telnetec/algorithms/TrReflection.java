/*
 * Builds a transformation from one selected input, whose type sets the mode: a line in mode 5, a
 * point in mode 6 or a circle in mode 7. isConstructible or setElements records the mode in
 * pointCount, and setElements stores the input's coordinate or matrix. createElements then makes
 * the single output: a MatrixTransform for modes 5 and 6, or a PointMapping for mode 7. In modes 5
 * and 6, recompute builds two quadruples of points and turns each into a matrix with the inherited
 * applyProjection; it writes the composed map into matrices taken from the output. In mode 7 it
 * hands off to applyReflections, which fills the PointMapping's two matrices from the circle. Each
 * recompute draws new random points, so createElements must run before recompute.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.Elliptic;
import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.Hyperbolic;
import de.telnetec.geometry.MatrixTransform;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointMapping;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.SizedElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Graphics;

public class TrReflection extends TrProjection {

	/**
	 * Hold the matrices returned by the MatrixTransform's getPointMatrix and getLineMatrix.
	 * recompute writes the composed map into the first and its adjoint into the second, so they
	 * must be set before recompute runs in modes 5 and 6.
	 */
	Matrix mirrorMatrixA;
	Matrix mirrorMatrixB;
	/**
	 * Hold the PointMapping's two matrices in mode 7. applyReflections writes the first component
	 * of each result pair into the first matrix and the second component into the second.
	 */
	Matrix tangentPointA;
	Matrix tangentPointB;
	/**
	 * Coordinate of the input line (mode 5) or input point (mode 6). It is read again on every
	 * recompute.
	 */
	Vec fixedPoint;
	Vec axisPoint;
	Vec lineDirection = new Vec();
	Vec reflectedPoint = new Vec();
	/**
	 * Scratch conic in modes 5 and 6. In mode 7, setElements replaces it with the input circle's
	 * matrix, which applyReflections samples.
	 */
	Matrix lineMatrix = new Matrix();
	Vec startVec = new Vec();
	Vec endVec = new Vec();
	Vec midVec = new Vec();
	Vec normalVec = new Vec();
	Vec offsetVecA = new Vec();
	Vec offsetVecB = new Vec();
	Vec projectedVec = new Vec();

	/**
	 * Scratch pairs for applyReflections, overwritten on every call; Dd through Gg and Hh/Ii only
	 * carry intermediate results.
	 */
	Complex complexR = new Complex();
	Complex complexS = new Complex();
	Complex complexT = new Complex();
	Complex complexU = new Complex();
	Complex complexV = new Complex();
	Complex complexW = new Complex();
	Complex complexX = new Complex();
	Complex complexY = new Complex();
	Complex complexZ = new Complex();
	Complex complexAa = new Complex();
	Complex complexBb = new Complex();
	Complex complexCc = new Complex();
	Complex complexDd = new Complex();
	Complex complexEe = new Complex();
	Complex complexFf = new Complex();
	Complex complexGg = new Complex();
	Complex complexHh = new Complex();
	Complex complexIi = new Complex();
	Complex complexJj = new Complex();
	Complex complexKk = new Complex();
	Complex complexLl = new Complex();
	Complex complexMm = new Complex();
	Complex complexNn = new Complex();
	Complex complexOo = new Complex();
	Complex complexPp = new Complex();
	Complex complexQq = new Complex();
	Complex complexRr = new Complex();
	Complex complexSs = new Complex();
	Complex complexTt = new Complex();
	Complex complexUu = new Complex();
	Complex complexVv = new Complex();
	private void applyReflections() {
		// Three points are taken from the circle through mapRandom. Each one gives a (first,
		// second) complex pair from its re1/im1 and re2/im2 parts.
		offsetVecA.mapRandom(lineMatrix).invertThird();
		offsetVecB.mapRandom(lineMatrix).invertThird();
		projectedVec.mapRandom(lineMatrix).invertThird();
		tangentPointB.copyFrom(Matrix.IDENTITY);

		// R through W hold the three pairs with the second part negated; X through Cc hold the
		// same pairs unchanged.
		complexR.set(offsetVecA.re1, offsetVecA.im1);
		complexS.set(-offsetVecA.re2, -offsetVecA.im2);
		complexT.set(offsetVecB.re1, offsetVecB.im1);
		complexU.set(-offsetVecB.re2, -offsetVecB.im2);
		complexV.set(projectedVec.re1, projectedVec.im1);
		complexW.set(-projectedVec.re2, -projectedVec.im2);

		complexX.set(offsetVecA.re1, offsetVecA.im1);
		complexY.set(offsetVecA.re2, offsetVecA.im2);
		complexZ.set(offsetVecB.re1, offsetVecB.im1);
		complexAa.set(offsetVecB.re2, offsetVecB.im2);
		complexBb.set(projectedVec.re1, projectedVec.im1);
		complexCc.set(projectedVec.re2, projectedVec.im2);

		// Let a, b, p be the negated pairs and a', b', p' the plain ones. Each pair operation
		// writes into its last two arguments. This block gives j = (b − p)(a' − p') in Jj/Kk, and
		// the next gives l = (a − p)(b' − p') in Ll/Mm.
		Complex.pairSubtract(complexT, complexU, complexV, complexW, complexDd, complexEe);
		Complex.pairSubtract(complexX, complexY, complexBb, complexCc, complexFf, complexGg);
		Complex.pairMultiply(complexDd, complexEe, complexFf, complexGg, complexJj, complexKk);

		Complex.pairSubtract(complexR, complexS, complexV, complexW, complexDd, complexEe);
		Complex.pairSubtract(complexZ, complexAa, complexBb, complexCc, complexFf, complexGg);
		Complex.pairMultiply(complexDd, complexEe, complexFf, complexGg, complexLl, complexMm);

		// n = b·l − a·j, stored in Nn/Oo.
		Complex.pairMultiply(complexR, complexS, complexJj, complexKk, complexDd, complexEe);
		Complex.pairMultiply(complexT, complexU, complexLl, complexMm, complexFf, complexGg);
		Complex.pairSubtract(complexFf, complexGg, complexDd, complexEe, complexNn, complexOo);

		// q = a·b'·j − b·a'·l, stored in Pp/Qq; the two products pass through Ff/Gg and Hh/Ii.
		Complex.pairMultiply(complexR, complexS, complexZ, complexAa, complexDd, complexEe);
		Complex.pairMultiply(complexDd, complexEe, complexJj, complexKk, complexFf, complexGg);
		Complex.pairMultiply(complexT, complexU, complexX, complexY, complexDd, complexEe);
		Complex.pairMultiply(complexDd, complexEe, complexLl, complexMm, complexHh, complexIi);
		Complex.pairSubtract(complexFf, complexGg, complexHh, complexIi, complexPp, complexQq);

		// r = l − j here; the next block gives t = b'·j − a'·l in Tt/Uu.
		Complex.pairSubtract(complexLl, complexMm, complexJj, complexKk, complexRr, complexSs);

		Complex.pairMultiply(complexZ, complexAa, complexJj, complexKk, complexDd, complexEe);
		Complex.pairMultiply(complexX, complexY, complexLl, complexMm, complexFf, complexGg);
		Complex.pairSubtract(complexDd, complexEe, complexFf, complexGg, complexTt, complexUu);

		// n, q, r and t fill the upper-left 2×2 block in that order; the third row and column stay
		// zero.
		tangentPointA.setEntries(complexNn, complexPp, Complex.ZERO, complexRr, complexTt, Complex.ZERO, Complex.ZERO, Complex.ZERO, Complex.ZERO);
		tangentPointB.setEntries(complexOo, complexQq, Complex.ZERO, complexSs, complexUu, Complex.ZERO, Complex.ZERO, Complex.ZERO, Complex.ZERO);

		((PointMapping) outputs[0]).update();
		((PointMapping) outputs[0]).setOrientation(-1);
	}


	/**
	 * Mode 7 is finished by applyReflections and returns early. Modes 5 and 6 fill two point
	 * quadruples, then both go through applyProjection and are composed.
	 */
	@Override
	public void recompute() {
		if (pointCount == 7) {
			applyReflections();
			return;
		}

		if (pointCount == 5) {
			// Two random vectors crossed with the line's coordinate give pointOne and pointTwo;
			// normalVec is a third point built from their sum.
			startVec.randomize();
			endVec.randomize();
			pointOne.setCross(fixedPoint, startVec).invertThird();
			pointTwo.setCross(fixedPoint, endVec).invertThird();
			normalVec.copyFrom(pointOne).add(pointTwo).normalizeLargest();

			// The alternate quadruple keeps the same first two points; only the third and fourth
			// are exchanged below.
			pointTwoAlt.copyFrom(pointTwo);
			pointOneAlt.copyFrom(pointOne);
			// The perpendicular through normalVec is cut with the circle through normalVec and
			// pointTwo, giving the two intersections pointThree and pointThreeAlt.
			construction.perpendicular(fixedPoint, normalVec, lineDirection);
			construction.circleThrough(normalVec, pointTwo, lineMatrix);
			lineMatrix.normalize();
			lineMatrix.intersectLine(lineDirection, pointThree, pointThreeAlt);
			pointThree.normalizeLargest();
			pointThreeAlt.normalizeLargest();
			// Quadruple one reads (P1, P2, P3, P3') and quadruple two (P1, P2, P3', P3).
			pointFour.copyFrom(pointThreeAlt);
			pointFourAlt.copyFrom(pointThree);
		}
		if (pointCount == 6) {
			// Two random vectors crossed with the point give two lines. Each line is cut with a
			// conic through the point and a random midVec.
			startVec.randomize().crossWith(axisPoint);
			endVec.randomize().crossWith(axisPoint);
			midVec.randomize();
			construction.circleThrough(axisPoint, midVec, lineMatrix);
			lineMatrix.intersectLine(startVec, pointOne, pointOneAlt);
			lineMatrix.intersectLine(endVec, pointThree, pointThreeAlt);
			pointOne.normalizeLargest();
			pointOneAlt.normalizeLargest();
			pointThree.normalizeLargest();
			pointThreeAlt.normalizeLargest();
			// Each intersection is paired with its partner: quadruple one is (P1, P1', P3, P3')
			// and quadruple two is (P1', P1, P3', P3).
			pointTwo.copyFrom(pointOneAlt);
			pointTwoAlt.copyFrom(pointOne);
			pointFour.copyFrom(pointThreeAlt);
			pointFourAlt.copyFrom(pointThree);
		}
		// matrixA comes from the first quadruple and matrixB, replaced by its transposed adjoint,
		// from the second. mirrorMatrixA receives their normalized product and mirrorMatrixB its
		// adjoint.
		applyProjection(pointOne, pointTwo, pointThree, pointFour, matrixA);
		applyProjection(pointOneAlt, pointTwoAlt, pointThreeAlt, pointFourAlt, matrixB);
		matrixB.setAdjoint(matrixB).transpose();
		mirrorMatrixA.copyFrom(matrixA);
		mirrorMatrixA.normalize();
		mirrorMatrixA.multiply(matrixB).normalize();
		mirrorMatrixB.setAdjoint(mirrorMatrixA).normalize();
	}


	/**
	 * Sets the mode from the first input's type, allocates new point vectors and keeps the input's
	 * coordinate or matrix for recompute.
	 */
	@Override
	public void setElements(PGElement linem[]) {

		// 5: GeometryElement input, 6: PointPosition input, 7: Circle input
		if (linem[0] instanceof PointPosition) {
			pointCount = 6;
		}
		if (linem[0] instanceof GeometryElement) {
			pointCount = 5;
		}
		if (linem[0] instanceof Circle) {
			pointCount = 7;

		}

		inputs = linem.clone();

		// This if/else chain sets the final mode; an input that is neither a GeometryElement nor a
		// Circle falls into mode 6.
		if (inputs[0] instanceof GeometryElement) {
			pointCount = 5;
		} else if (inputs[0] instanceof Circle) {
			pointCount = 7;
		} else {
			pointCount = 6;
		}

		// New vectors are made on every call, so points from an earlier input are never reused.
		pointOne = new Vec();
		pointTwo = new Vec();
		pointThree = new Vec();
		pointFour = new Vec();
		pointOneAlt = new Vec();
		pointTwoAlt = new Vec();
		pointThreeAlt = new Vec();
		pointFourAlt = new Vec();

		// A failed cast is printed, and the matching field keeps its previous value.
		try {
			if (pointCount == 5) {
				fixedPoint = ((GeometryElement) inputs[0]).coordinate;
			}
			if (pointCount == 6) {
				axisPoint = ((PointPosition) inputs[0]).coordinate;
			}
			if (pointCount == 7) {
				lineMatrix = ((Circle) inputs[0]).matrix;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	public PGElement[] createElements(Dispatcher g) {

		// Modes 5 and 6 produce a MatrixTransform flagged with the geometry in use.
		if (pointCount == 6 || pointCount == 5) {
			outputs = new PGElement[1];
			outputs[0] = new MatrixTransform(g);
			mirrorMatrixA = ((SizedElement) outputs[0]).getPointMatrix();
			mirrorMatrixB = ((SizedElement) outputs[0]).getLineMatrix();
			outputs[0].algorithm = this;
			((SizedElement) outputs[0]).isEuclidean = construction instanceof Euclidean;
			((SizedElement) outputs[0]).isHyperbolic = construction instanceof Hyperbolic;
			((SizedElement) outputs[0]).isElliptic = construction instanceof Elliptic;
		}

		// Mode 7 produces a PointMapping marked as fixed.
		if (pointCount == 7) {
			outputs = new PGElement[1];
			outputs[0] = new PointMapping(g);
			tangentPointA = ((PointMapping) outputs[0]).getFirstMatrix();
			tangentPointB = ((PointMapping) outputs[0]).getSecondMatrix();
			outputs[0].algorithm = this;
			((SizedElement) outputs[0]).fixedFlag = true;
		}

		return outputs;
	}

	/**
	 * Depends on pointCount having been set by an earlier isConstructible call. It passes the
	 * first selected element of the matching kind.
	 */
	@Override
	public void construct(ElementCollection y) {
		if (pointCount == 5) {
			setElements(new PGElement[] {y.getLine(0)});
		}
		if (pointCount == 6) {
			setElements(new PGElement[] {y.getPoint(0)});
		}
		if (pointCount == 7) {
			setElements(new PGElement[] {y.getConic(0)});
		}
	}


	/**
	 * Accepts exactly one selected line, point or conic with nothing else selected, and records
	 * its mode as a side effect. Any other selection returns false and leaves pointCount
	 * unchanged.
	 */
	@Override
	public boolean isConstructible(ElementCollection y) {

		if (y.countLines() == 1 && y.countPoints() == 0 && y.countConics() == 0) {
			pointCount = 5;
			return true;
		} else if (y.countPoints() == 1 && y.countLines() == 0 && y.countConics() == 0) {
			pointCount = 6;
			return true;
		} else if (y.countPoints() == 0 && y.countLines() == 0 && y.countConics() == 1) {
			pointCount = 7;
			return true;
		}
		return false;
	}

	/**
	 * Eleven-vertex icon outlines; each b array is its a array negated.
	 */
	final static int[] iconLineXa = new int[] {0, 0, 10, 10, 3, 3, 8, 8, 3, 3, 0};
	final static int[] iconLineXb = new int[] {0, 0, -10, -10, -3, -3, -8, -8, -3, -3, 0};
	final static int[] iconLineYa = new int[] {1, 15, 15, 12, 12, 9, 9, 6, 6, 1, 1};
	final static int[] iconLineYb = new int[] {-1, -15, -15, -12, -12, -9, -9, -6, -6, -1, -1};
	/**
	 * Closed seven-vertex fill shapes whose last vertex repeats the first; the c and d arrays
	 * negate a and b.
	 */
	final static int[] shadowXa = new int[] {0, 8, 8, 3, 3, 0, 0};
	final static int[] shadowYa = new int[] {9, 9, 6, 6, 1, 1, 9};
	final static int[] shadowXb = new int[] {0, 10, 10, 3, 3, 0, 0};
	final static int[] shadowYb = new int[] {15, 15, 12, 12, 9, 9, 15};
	final static int[] shadowXc = new int[] {0, -8, -8, -3, -3, 0, 0};
	final static int[] shadowYc = new int[] {-9, -9, -6, -6, -1, -1, -9};
	final static int[] shadowXd = new int[] {0, -10, -10, -3, -3, 0, 0};
	final static int[] shadowYd = new int[] {-15, -15, -12, -12, -9, -9, -15};
	int outlinePointCount = 11;
	int shadowPointCountA = 7;
	int shadowPointCountB = 7;

	/**
	 * Draws two halves 34 pixels apart, filling at shade 0.5 and outlining at 0.8. Each translate
	 * is undone straight away, because Graphics.translate moves the origin for every later call.
	 */
	public void drawReflectionIcon(Graphics g, int x, int y, ViewPort eye) {
		g.setColor(eye.view.getShade(0.5));
		g.translate(x + 8, y + 20);
		g.fillPolygon(shadowXa, shadowYc, shadowPointCountA);

		g.fillPolygon(shadowXb, shadowYd, shadowPointCountB);
		g.translate(-x - 8, -y - 20);
		g.translate(x + 42, y + 20);
		g.fillPolygon(shadowXc, shadowYc, shadowPointCountA);

		g.fillPolygon(shadowXd, shadowYd, shadowPointCountB);
		g.translate(-x - 42, -y - 20);

		g.setColor(eye.view.getShade(0.8));
		g.translate(x + 8, y + 20);
		g.drawPolygon(iconLineXa, iconLineYb, outlinePointCount);
		g.translate(-x - 8, -y - 20);


		g.translate(x + 42, y + 20);
		g.drawPolygon(iconLineXb, iconLineYb, outlinePointCount);
		g.translate(-x - 42, -y - 20);

		// Marks the input and writes its label under the icon.
		drawPointStroke(x + 25, y + 4, inputs[0], eye, g);
		drawLabel(x + 8, y + 23, inputs[0], eye, g);
	}

	/**
	 * Differs from the reflection icon in that the right half sits 16 pixels higher and uses the
	 * upward Y arrays. The centre shows the input as a point circle, so the input must be a
	 * PointPosition.
	 */
	public void drawLineIcon(Graphics g, int x, int y, ViewPort eye) {
		g.setColor(eye.view.getShade(0.5));
		g.translate(x + 6, y + 20);
		g.fillPolygon(shadowXa, shadowYc, shadowPointCountA);

		g.fillPolygon(shadowXb, shadowYd, shadowPointCountB);
		g.translate(-x - 6, -y - 20);
		g.translate(x + 44, y + 4);
		g.fillPolygon(shadowXc, shadowYa, shadowPointCountA);

		g.fillPolygon(shadowXd, shadowYb, shadowPointCountB);
		g.translate(-x - 44, -y - 4);

		g.setColor(eye.view.getShade(0.8));
		g.translate(x + 6, y + 20);
		g.drawPolygon(iconLineXa, iconLineYb, outlinePointCount);
		g.translate(-x - 6, -y - 20);


		g.translate(x + 44, y + 4);
		g.drawPolygon(iconLineXb, iconLineYa, outlinePointCount);
		g.translate(-x - 44, -y - 4);

		drawPointCircle(x + 25, y + 12, (PointPosition) inputs[0], eye, g, 4);
		drawLabel(x + 8, y + 23, inputs[0], eye, g);



	}

	/**
	 * Modes 5 and 7 share the reflection icon and mode 6 draws the point icon; any other mode
	 * draws nothing.
	 */
	@Override
	public void paint(Graphics g, int x, int y, ViewPort eye) {
		if (pointCount == 5 || pointCount == 7) {
			drawReflectionIcon(g, x, y, eye);
		}
		if (pointCount == 6) {
			drawLineIcon(g, x, y, eye);
		}
	}

	/**
	 * Draws the same icon as paint.
	 */
	@Override
	public void draw(Graphics g, int x, int y, ViewPort eye) {
		paint(g, x, y, eye);
	}
}

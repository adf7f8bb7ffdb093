/*
 * Builds a transformation that carries one selected line onto another about a centre point.
 * setElements orders the two lines and creates the output on first use. It then runs recompute
 * twice: the first run feeds a sign test that sets reversed, and the second applies it. recompute
 * derives two candidates, valueA and valueB, from the centre, the lines and either the absolute or
 * the Euclidean base data. updateOutputs picks one of them by choice. updateMatrices then composes
 * two maps, each built by buildRotation, into the output's point and line matrices.
 */
package de.telnetec.algorithms;

import app.ui.Fonts;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.Elliptic;
import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.Hyperbolic;
import de.telnetec.geometry.MatrixTransform;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.SizedElement;
import de.telnetec.geometry.TransformMatrix;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Font;
import java.awt.Graphics;

/**
 * Rotation about a point, defined by two elements (the first is carried towards the second).
 * <p/>
 * <ul>
 * <li>Inputs 0 and 1 are GeometryElements
 * <li>Input 2 is a PointPosition: the center of rotation
 */
public class TrRotationLL extends BranchedAlgorithm implements Definable, Drawable, Drawable2 {

	/**
	 * The two input lines after setElements has ordered them; recompute reads their coordinates
	 * through pointA and pointB.
	 */
	GeometryElement firstElement, secondElement;
	PointPosition circleElement;
	Vec tangentVecA, tangentVecB;
	Matrix rotationMatrix;
	public int orientation = 1;
	/**
	 * Negates the first square root in recompute, so the other branch is taken; setElements sets
	 * it from a sign test.
	 */
	private boolean reversed;
	private Complex complexR = new Complex();
	private Complex complexS = new Complex();
	private Complex complexT = new Complex();
	private Complex complexU = new Complex();
	private Complex complexV = new Complex();
	private Vec vecAb = new Vec();
	private Vec vecAc = new Vec();
	private Vec vecAd = new Vec();
	private Vec vecAe = new Vec();
	private Complex complexW = new Complex();
	private Complex complexX = new Complex();
	/**
	 * originVec is allocated in createElements and, while null, tells setElements that outputs
	 * still have to be made. pointA and pointB refer to the input lines' coordinate objects.
	 */
	Vec originVec, pointA, pointB;
	private Complex complexQ = new Complex();
	private Complex complexY = new Complex();
	private Complex complexZ = new Complex();
	private Complex complexAa = new Complex();

	public void recompute() {

		originVec.copyFrom(circleElement.coordinate);

		// In Euclidean geometry the basis comes from crossing the centre with the base point and
		// with the direction. Otherwise the centre is cut with the absolute.
		if (construction instanceof Euclidean) {
			tangentVecA.setCross(originVec, ((Euclidean) construction).getBasePoint());
			tangentVecB.setCross(originVec, ((Euclidean) construction).getDirection());
		} else {
			rotationMatrix.intersectLine(originVec, tangentVecA, tangentVecB);
		}

		tangentVecA.normalizeLargest();
		tangentVecB.normalizeLargest();

		// With o the centre, a and b the lines and tA, tB the basis: Q = det(o,a,tA), S =
		// det(o,a,tB), R = det(o,b,tA) and T = det(o,b,tB). The weights are U = √(T·S) and V =
		// √(R·Q).
		complexQ.setDeterminant(originVec, pointA, tangentVecA);
		complexS.setDeterminant(originVec, pointA, tangentVecB);
		complexR.setDeterminant(originVec, pointB, tangentVecA);
		complexT.setDeterminant(originVec, pointB, tangentVecB);
		complexU.copyFrom(complexT).multiply(complexS).sqrt();
		complexV.copyFrom(complexR).multiply(complexQ).sqrt();
		if (reversed) complexU.negate();

		// The candidates are tA·U + tB·V and tA·U − tB·V.
		vecAe.copyFrom(tangentVecA).multiplyComplex(complexU);
		vecAd.copyFrom(tangentVecB).multiplyComplex(complexV);
		valueA.copyFrom(vecAe).add(vecAd);
		valueB.copyFrom(vecAe).subtract(vecAd);
		// Recompute the solution with the smaller norm from the other one.
		if (valueA.normSquared() < valueB.normSquared()) {
			// The smaller candidate is rebuilt from the larger one w as a·det(o,b,w) +
			// b·det(o,a,w), so it does not depend on two nearly cancelling terms.
			complexY.setDeterminant(originVec, pointB, valueB);
			complexZ.setDeterminant(originVec, pointA, valueB);

			vecAc.copyFrom(pointA).multiplyComplex(complexY);
			vecAb.copyFrom(pointB).multiplyComplex(complexZ);
			valueA.copyFrom(vecAc).add(vecAb);
		} else {
			complexY.setDeterminant(originVec, pointB, valueA);
			complexZ.setDeterminant(originVec, pointA, valueA);

			vecAc.copyFrom(pointA).multiplyComplex(complexY);
			vecAb.copyFrom(pointB).multiplyComplex(complexZ);
			valueB.copyFrom(vecAc).add(vecAb);
		}

		valueA.invertChecked(0);
		valueB.invertChecked(0);
	}

	Vec outputVecA = new Vec();
	Vec outputVecB = new Vec();

	/**
	 * Copies the chosen pair into the targets.
	 */
	@Override
	public void recalculate() {
		targetA.copyFrom(outputVecA);
		targetB.copyFrom(outputVecB);
	}

	@Override
	public void updateOutputs() {

		// choice 0 keeps valueA first and choice 1 swaps the two. Any other value keeps the
		// previous pair but still rebuilds the matrices.
		if (choice == 0) {
			outputVecA.copyFrom(valueA);
			outputVecB.copyFrom(valueB);
		}
		if (choice == 1) {
			outputVecA.copyFrom(valueB);
			outputVecB.copyFrom(valueA);
		}

		updateMatrices();
	}

	Vec vecM = new Vec();
	Vec vecN = new Vec();
	Vec vecO = new Vec();
	Vec vecP = new Vec();
	Vec vecR = new Vec();
	Vec vecS = new Vec();
	Vec vecT = new Vec();
	Vec vecU = new Vec();
	Vec vecV = new Vec();
	Vec vecW = new Vec();
	Vec vecX = new Vec();
	Vec vecY = new Vec();
	Matrix matrixZ = new Matrix();
	private Vec vecAf = new Vec();
	private Matrix matrixAg = new Matrix();

	/**
	 * Computes result = adj(F)·adj(diag(d)), where F has columns first to third and d is fourth
	 * multiplied by adj(F). For d = (2, 3, 4), adj(diag(d)) = diag(12, 8, 6) = 24·diag(1/2, 1/3,
	 * 1/4), which is diag(1/d) up to scale with no division; normalize fixes the scale.
	 */
	protected void composeReflection(Vec first, Vec second, Vec third, Vec fourth, Matrix result) {

		matrixAg.setColumns(first, second, third);
		result.setAdjoint(matrixAg);
		vecAf.copyFrom(fourth).multiplyMatrixTransposed(result);
		matrixAg.setDiagonal(vecAf);
		matrixAg.setAdjoint(matrixAg);
		result.multiply(matrixAg);
		result.normalize();
	}

	Matrix matrixA = new Matrix();
	Matrix matrixB = new Matrix();

	/**
	 * Uses the same steps as the line mode of the reflection: two random points from the line,
	 * their sum, a perpendicular and a circle give intersections O and T. The quadruples (M, N, O,
	 * T) and (M, N, T, O) yield forward = A·adj(B)ᵀ and inverse = adj(forward).
	 */
	public void buildRotation(Vec line, Matrix forward, Matrix inverse) {
		vecW.randomize();
		vecX.randomize();
		vecM.setCross(line, vecW).invertThird();
		vecN.setCross(line, vecX).invertThird();
		vecV.copyFrom(vecM).add(vecN).normalizeLargest();

		vecS.copyFrom(vecN);
		vecR.copyFrom(vecM);
		construction.perpendicular(line, vecV, vecY);
		construction.circleThrough(vecV, vecN, matrixZ);
		matrixZ.normalize();
		matrixZ.intersectLine(vecY, vecO, vecT);
		vecO.normalizeLargest();
		vecT.normalizeLargest();
		vecP.copyFrom(vecT);
		vecU.copyFrom(vecO);

		composeReflection(vecM, vecN, vecO, vecP, matrixA);
		composeReflection(vecR, vecS, vecT, vecU, matrixB);
		matrixB.setAdjoint(matrixB).transpose();

		forward.copyFrom(matrixA);
		forward.normalize();
		forward.multiply(matrixB).normalize();
		inverse.setAdjoint(forward).normalize();
	}

	Matrix matrixC = new Matrix();
	Matrix matrixD = new Matrix();
	Matrix matrixE = new Matrix();
	Matrix matrixF2 = new Matrix();
	Matrix outputMatrixG, outputMatrixH;

	/**
	 * The first map comes from the chosen candidate. The second comes from pointA when orientation
	 * is −1 and from pointB otherwise.
	 */
	public void updateMatrices() {
		buildRotation(outputVecA, matrixC, matrixD);
		if (orientation == -1) {
			buildRotation(pointA, matrixE, matrixF2);
		} else {
			buildRotation(pointB, matrixE, matrixF2);
		}
		// matrixC (the bisector) acts before matrixE: multiply appends a map, so the first line is
		// carried onto the second, as the icon reads (first->second).
		outputMatrixG.copyFrom(matrixC).multiply(matrixE);
		// The line matrix composes the two inverses in the same order.
		outputMatrixH.copyFrom(matrixD).multiply(matrixF2);
		outputMatrixG.normalize();
		outputMatrixH.normalize();
	}

	public void setElements(PGElement linem[]) {
		super.setElements(linem);

		try {
			// On the first call firstElement is null, so first = inputs[1] and second = inputs[0].
			// With orientation 1, the swap below restores first = inputs[0] and second =
			// inputs[1].
			if (inputs[0] == firstElement) {
				secondElement = (GeometryElement) inputs[1];
			} else {
				firstElement = (GeometryElement) inputs[1];
				secondElement = (GeometryElement) inputs[0];
			}
			if (orientation == 1) {
				GeometryElement le = firstElement;
				firstElement = secondElement;
				secondElement = le;
			}
			pointA = firstElement.coordinate;
			pointB = secondElement.coordinate;
			rotationMatrix = construction.getAbsolute();
			circleElement = (PointPosition) inputs[2];
			reversed = false;
			// The output and the vectors recompute needs are created once, on the first call.
			if (originVec == null) createElements(firstElement.dispatcher);
			recompute();
			refresh();
			// Sign test on the real part of det(Z,a,valueA)·det(Z,b,valueA)·det(Z,a,b), with Z =
			// Vec.UNIT_Z. A value below 1e-10 in size counts as zero, and reversed then falls back
			// to whether valueA is close to Z. Otherwise reversed is set when the value is
			// negative, and the second recompute applies the flag.
			complexQ.setDeterminant(Vec.UNIT_Z, pointA, valueA);
			complexR.setDeterminant(Vec.UNIT_Z, pointB, valueA);
			complexS.setDeterminant(Vec.UNIT_Z, pointA, pointB);
			complexQ.multiply(complexR).multiply(complexS);
			if (complexQ.re * complexQ.re < 1e-20) {
				reversed = valueA.isCloseTo(Vec.UNIT_Z);
			} else {
				reversed = (complexQ.re < 0);
			}
			recompute();
			refresh();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the output's two matrices for updateMatrices and allocates the vectors that recompute
	 * uses.
	 */
	public PGElement[] createElements(Dispatcher g) {
		outputs = new PGElement[1];
		outputs[0] = new MatrixTransform(g);
		outputMatrixG = ((SizedElement) outputs[0]).getPointMatrix();
		outputMatrixH = ((SizedElement) outputs[0]).getLineMatrix();
		outputs[0].algorithm = this;
		tangentVecA = new Vec();
		tangentVecB = new Vec();
		originVec = new Vec();
		((SizedElement) outputs[0]).isEuclidean = construction instanceof TransformMatrix &&
				((TransformMatrix) construction).isValid();
		((SizedElement) outputs[0]).isHyperbolic = construction instanceof Hyperbolic;
		((SizedElement) outputs[0]).isElliptic = construction instanceof Elliptic;

		return outputs;
	}

	/**
	 * Returns 1 when more than one element is selected, otherwise 0.
	 */
	public int getConstructionType(ElementCollection y) {
		if (y.countPoints() + y.countLines() + y.countConics() > 1) return 1;
		return 0;
	}

	/**
	 * Passes the first two selected lines and the first point, in the input order setElements
	 * expects.
	 */
	public void construct(ElementCollection y) {
		setElements(new PGElement[] {y.getLine(0), y.getLine(1), y.getPoint(0)});
	}

	public boolean isConstructible(ElementCollection y) {
		// construct takes the center (input 2) as well: it must be selected too.
		return y.countLines() == 2 && y.countPoints() == 1;
	}

	/**
	 * Saves and restores the caller's font. Writes "from->to" from the element names, plus a small
	 * "ROT" tag.
	 */
	private void drawRotationLabel(int x, int y, GeometryElement from, GeometryElement to, ViewPort eye, Graphics g) {
		Font f = g.getFont();
		g.setFont(Fonts.tinyFont);
		g.setColor(eye.view.getColor());
		g.drawString(from.name + "->" + to.name, x - 6, y + 14);
		g.setFont(Fonts.tiny2Font);
		g.setColor(eye.view.getShade(0.8));
		g.drawString("ROT", x + 10, y + 4);
		g.setFont(f);
	}

	/**
	 * paint labels inputs[0] to inputs[1]; draw writes the reverse order.
	 */
	public void paint(Graphics g, int x, int y, ViewPort eye) {
		g.setColor(eye.view.getShade(0.8));
		drawRotationLabel(x + 8, y + 10, (GeometryElement) inputs[0], (GeometryElement) inputs[1], eye, g);
	}

	public void draw(Graphics g, int x, int y, ViewPort eye) {
		g.setColor(eye.view.getShade(0.8));
		drawRotationLabel(x + 8, y + 10, (GeometryElement) inputs[1], (GeometryElement) inputs[0], eye, g);
	}

}

/*
 * Builds a projective basis transform from up to four points and publishes it, with its inverse,
 * through an output MatrixStack. setElements counts the point inputs and detects a trailing
 * MatrixStack input. createElements binds the transform fields to the output's matrices, so it
 * must run before recompute. recompute completes any missing points, derives a frame matrix for
 * the points and one for the construction's reference points, and combines them into the output.
 * draw renders a small icon showing the input points and an optional frame.
 */
package de.telnetec.algorithms;

import app.ui.Fonts;

import de.telnetec.geometry.MatrixStack;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class Basis extends Algorithm implements Drawable {
	/**
	 * Aliases the output MatrixStack's matrix once createElements has run, so recompute writes
	 * straight into the output.
	 */
	Matrix transform;

	Matrix inverseTransform;

	/**
	 * Origin, x point, diagonal point and y point, in the order recompute passes them to
	 * computeTransform; those not taken from inputs are fresh vectors filled by the setup methods.
	 */
	Vec p1, p2, p3, p4;

	public boolean hidden;

	/**
	 * Number of point inputs, not counting a trailing MatrixStack.
	 */
	public int nr = 0;

	public MatrixStack matrixStack;

	public boolean usesStack;

	Matrix sourceTransform = new Matrix(), targetTransform = new Matrix();

	public void recompute() {
		if (usesStack) {
			setupStackBasis();
		} else {
			setupBasis();
		}
		// computeTransform reuses basisMatrix and weights, so the two frame computations must run
		// one after the other, not interleaved.
		computeTransform(p1, p2, p3, p4, sourceTransform);
		computeTransform(construction.getOriginPoint(), construction.getXPoint(),
				construction.getDiagonalPoint(), construction.getYPoint(), targetTransform);
		// The adjoint equals the determinant times the inverse, so this is an inverse up to a
		// scalar factor that the later normalize calls remove.
		targetTransform.assignAdjoint(targetTransform).transpose();
		transform.assign(sourceTransform);
		transform.normalize();

		transform.multiply(targetTransform).normalize();
		if (usesStack) {
			// With a stack input the combined matrix is further transformed by the stack and
			// renormalized.
			matrixStack.transformMatrixByM(transform);
			transform.normalize();
		}
		// Derived last so it matches the final transform, including any stack step.
		inverseTransform.assignAdjoint(transform).transpose().normalize();
		((MatrixStack) outputs[0]).refresh();
	}

	/**
	 * Puts f1, f2 and f3 in as columns, weights them by f4 expressed through the adjoint, and
	 * multiplies the adjoint by the adjoint of that diagonal weighting; adjoints stand in for
	 * inverses because normalize removes the leftover scale.
	 */
	protected void computeTransform(Vec f1, Vec f2, Vec f3, Vec f4, Matrix t) {
		basisMatrix.setColumns(f1, f2, f3);
		t.assignAdjoint(basisMatrix);
		weights.assign(f4).multiply(t);
		basisMatrix.setDiagonal(weights);
		basisMatrix.assignAdjoint(basisMatrix);
		t.multiply(basisMatrix);
		t.normalize();
	}

	private Vec origin = new Vec();

	private Vec xPoint = new Vec();

	private Vec diagonalPoint = new Vec();

	private Vec yPoint = new Vec();

	private Vec weights = new Vec();

	private Vec normOrigin = new Vec();

	private Vec normX = new Vec();

	private Vec normY = new Vec();

	private Matrix basisMatrix = new Matrix();

	// Completes the basis points in the coordinates of the matrix stack.
	private void setupStackBasis() {
		// One point: x and y are placed one unit away in the first and second components (y at
		// minus one), and the diagonal follows the parallelogram rule d = x + y − o; for example x
		// = (3,0), y = (2,−1) and o = (2,0) give d = (3,−1).
		if (nr == 1) {
			origin.assign(p1);

			matrixStack.apply(origin);
			xPoint.assign(origin).invertThird();
			xPoint.re1 += 1;
			yPoint.assign(origin).invertThird();
			yPoint.re2 -= 1;
			normOrigin.assign(origin).invertThird();
			normX.assign(xPoint).invertThird();
			normY.assign(yPoint).invertThird();
			diagonalPoint.assign(normX).add(normY).sub(normOrigin);
			p2.assign(xPoint);
			p3.assign(diagonalPoint);
			p4.assign(yPoint);
			// Only the completed points are mapped back through the inverse stack, and p1 is left
			// as it was.
			matrixStack.applyInverse(p2);
			matrixStack.applyInverse(p3);
			matrixStack.applyInverse(p4);
		}
		if (nr == 2) {
			origin.assign(p1);
			xPoint.assign(p2);
			matrixStack.apply(origin);
			matrixStack.apply(xPoint);

			normX.assign(xPoint).invertThird();
			// normOrigin becomes x − o; the y point is that vector with its components swapped and
			// the new second one negated, so (2,0) becomes (0,−2), with a zero third component,
			// and is then shifted by o.
			normOrigin.assign(origin).invertThird().sub(normX).scale(-1);
			yPoint.re1 = normOrigin.re2;
			yPoint.im1 = normOrigin.im2;
			yPoint.re2 = -normOrigin.re1;
			yPoint.im2 = -normOrigin.im1;
			yPoint.re3 = 0;
			yPoint.im3 = 0;
			normOrigin.assign(origin).invertThird();
			yPoint.add(normOrigin);
			normX.assign(xPoint).invertThird();
			normY.assign(yPoint).invertThird();
			diagonalPoint.assign(normX).add(normY).sub(normOrigin);
			p3.assign(diagonalPoint);
			p4.assign(yPoint);

			matrixStack.applyInverse(p3);
			matrixStack.applyInverse(p4);
		}
		if (nr == 3) {
			origin.assign(p1);
			xPoint.assign(p2);
			yPoint.assign(p4);
			matrixStack.apply(origin);
			matrixStack.apply(xPoint);
			matrixStack.apply(yPoint);

			normOrigin.assign(origin).invertThird();
			normX.assign(xPoint).invertThird();
			normY.assign(yPoint).invertThird();
			diagonalPoint.assign(normX).add(normY).sub(normOrigin);
			p3.assign(diagonalPoint);
			matrixStack.applyInverse(p3);
		}

	}

	/**
	 * Same completion as setupStackBasis, but applied directly to the point coordinates; each
	 * branch writes only points that setElements left as fresh vectors, so input coordinates are
	 * not overwritten, and four or more points need no completion.
	 */
	private void setupBasis() {
		if (nr == 1) {
			p2.assign(p1).invertThird();
			p2.re1 += 1;
			p4.assign(p1).invertThird();
			p4.re2 -= 1;
			normOrigin.assign(p1).invertThird();
			normX.assign(p2).invertThird();
			normY.assign(p4).invertThird();
			p3.assign(normX).add(normY).sub(normOrigin);

		}

		if (nr == 2) {
			normX.assign(p2).invertThird();
			normOrigin.assign(p1).invertThird().sub(normX).scale(-1);

			p4.re1 = normOrigin.re2;
			p4.im1 = normOrigin.im2;
			p4.re2 = -normOrigin.re1;
			p4.im2 = -normOrigin.im1;
			p4.re3 = 0;
			p4.im3 = 0;
			normOrigin.assign(p1).invertThird();
			p4.add(normOrigin);

			normX.assign(p2).invertThird();
			normY.assign(p4).invertThird();
			p3.assign(normX).add(normY).sub(normOrigin);
		}

		if (nr == 3) {
			normOrigin.assign(p1).invertThird();

			normX.assign(p2).invertThird();
			normY.assign(p4).invertThird();
			p3.assign(normX).add(normY).sub(normOrigin);
		}
	}

	@Override
	public void setElements(PGElement input[]) {
		for (int i = 0; i < input.length; i++) {
			PGElement element = input[i];
			System.out.println("element = " + element);
		}
		super.setElements(input);
		nr = input.length;
		usesStack = false;
		// A trailing MatrixStack switches to stack mode and is excluded from the count; for
		// example, two points plus a stack give nr = 2.
		if (nr > 0 && (input[nr - 1] instanceof MatrixStack)) {
			usesStack = true;
			nr--;
			matrixStack = (MatrixStack) inputs[nr];
		}
		p1 = new Vec();
		p2 = new Vec();
		p3 = new Vec();
		p4 = new Vec();
		if (nr > 0) {
			p1 = ((PointPosition) inputs[0]).coordinate;
		}
		if (nr > 1) {
			p2 = ((PointPosition) inputs[1]).coordinate;
		}

		// With exactly three points the third input is the y point (p4) and the diagonal p3 is
		// computed; with four, the inputs fill p3 and p4 in order.
		if (nr == 3) {
			p4 = ((PointPosition) inputs[2]).coordinate;
		}
		if (nr > 3) {
			p3 = ((PointPosition) inputs[2]).coordinate;
			p4 = ((PointPosition) inputs[3]).coordinate;
		}
	}

	public PGElement[] createElements(Dispatcher dispatcher) {
		outputs = new PGElement[1];
		outputs[0] = new MatrixStack(dispatcher);
		transform = ((MatrixStack) outputs[0]).matrix;
		inverseTransform = ((MatrixStack) outputs[0]).inverseMatrix;
		outputs[0].algorithm = this;
		return outputs;
	}

	private void drawPoint(int px, int py, PointPosition p, ViewPort port,
			Graphics g) {

		if (p == null) {
			return;
		}
		Color lc = p.getColor();
		Font f = g.getFont();
		int s1 = 2;
		if (p.style != null) {
			s1 = p.style.pointSize;
		}
		// Marker radius defaults to 2 and is capped at 4.
		if (s1 > 4)
			s1 = 4;
		int xp = px - s1, yp = py - s1;

		int diam = s1 * 2;
		g.setColor(lc);
		g.fillOval(xp, yp, diam, diam);
		// p.style is checked for null here as well, as above.
		if (p.style != null) {
			// The outline shade follows the line opacity, floored at 0.1.
			g.setColor(port.colors.getShade(Math.max(p.style.getLineOpacity(), .1)));
		}
		g.drawOval(xp, yp, diam, diam);

		g.setFont(Fonts.labelFont);
		g.setColor(port.colors.getColor());
		g.drawString(p.name, px - 6, py + 14);
		g.setFont(f);
	}

	private void drawFrame(int px, int py, ViewPort port, Graphics g) {
		g.setColor(port.colors.getShade(.5));

		g.setColor(Color.yellow);
		g.drawRect(px + 1, py + 1, 48, 28);
		g.drawRect(px, py, 50, 30);

	}

	public void draw(Graphics buffer, int px, int py, ViewPort port) {
		buffer.setColor(port.colors.getShade(.8));
		if (getHidden()) {
			drawFrame(px, py, port, buffer);
		}
		// Markers sit 11 pixels apart, starting 8 pixels in, one per point input.
		if (nr >= 1)
			drawPoint(px+8, py+10, (PointPosition) inputs[0], port, buffer);
		if (nr >= 2)
			drawPoint(px+19, py+10, (PointPosition) inputs[1], port, buffer);
		if (nr >= 3)
			drawPoint(px+30, py+10, (PointPosition) inputs[2], port, buffer);
		if (nr >= 4)
			drawPoint(px+41, py+10, (PointPosition) inputs[3], port, buffer);
	}

	public boolean getHidden() {
		return hidden;
	}

	/**
	 * Stores its argument in hidden, so passing true makes draw add the frame.
	 */
	public void setActive(boolean hidden) {
		this.hidden = hidden;
	}
}

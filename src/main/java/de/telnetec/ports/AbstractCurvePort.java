/*
 * Base handler for curve elements in a view port: hit testing evaluates the projection matrix at
 * screen points that the canvas turns into vectors, and toPoint maps a mouse position to a
 * coordinate on the curve. Four int buffers, each sized to the canvas height plus 15, are created
 * lazily by the getPolyXs family of getters. onSelect drops them when that height changes, so
 * callers should fetch the arrays again after each onSelect rather than keep old references.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Color;

abstract class AbstractCurvePort extends ElementHandler {


	public AbstractCurvePort(PGElement pge, ViewPort vp) {
		super(pge, vp);
	}

	protected int indexX;
	protected int indexY;

	/**
	 * Drawing buffers. They are allocated and freed
	 * dynamically, depending on the drawing window size.
	 */
	private int[] polyXs;
	private int[] polyYs;
	private int[] polyZs;
	private int[] polyWs;
	protected double[] curveX;
	protected double[] curveY;
	protected double[] curveZ;
	protected double[] curveW;
	private final Vec tmpVecA = new Vec();
	private final Vec tmpVecB = new Vec();
	private final Complex tmpComplexA = new Complex();
	private final Complex tmpComplexB = new Complex();

	protected Matrix projection = new Matrix();
	protected Matrix scratchMatrix = new Matrix();

	@Override
	public Color getBaseColor() {
		return element.getStyleColor(getStyle());
	}

	@Override
	public int getZOrder() {
		return 1;
	}

	/**
	 * Canvas height plus 15 as of the last onSelect, and the length allocateBuffers gives each
	 * array; it is 0 until the first onSelect.
	 */
	int lastHeight = 0;
	/**
	 * buffer needs to be re-allocated if window size has changed.
	 */
	@Override
	public void onSelect() {
		int hn = canvas.getHeight();
		hn += 15;
		// Only a changed height drops the buffers; the next getter call reallocates all four at
		// the new length.
		if (hn != lastHeight) {
			lastHeight = hn;
			clearBuffers();
		}
	}

	protected void clearBuffers() {
		polyXs = null;
		polyYs = null;
		polyZs = null;
		polyWs = null;
	}

	private void allocateBuffers() {
		polyXs = new int[lastHeight];
		polyYs = new int[lastHeight];
		polyZs = new int[lastHeight];
		polyWs = new int[lastHeight];
	}

	/**
	 * Performs a hit test on a point selected in the drawing area.
	 * Used for selection.
	 */
	@Override
	public boolean hitTest(int x, int y) {
		if (!isHitTestable()) {
			return false;
		}

		// Samples points 6 pixels left and right of the click. A negative real part in the product
		// of the two evaluations, which for real values means opposite signs, counts as the curve
		// passing between them.
		canvas.convertCoords(x-6, y, tmpVecA);
		canvas.convertCoords(x+6, y, tmpVecB);
		tmpComplexA.evaluate(projection, tmpVecA);
		tmpComplexB.evaluate(projection, tmpVecB);
		tmpComplexA.multiply(tmpComplexB);
		if (tmpComplexA.re < 0 && visible)
			return true;
		canvas.convertCoords(x, y + 6, tmpVecA);
		canvas.convertCoords(x, y - 6, tmpVecB);
		tmpComplexA.evaluate(projection, tmpVecA);
		tmpComplexB.evaluate(projection, tmpVecB);
		tmpComplexA.multiply(tmpComplexB);
		if (tmpComplexA.re < 0 && visible)
			return true;
		else
			return false;
	}

	/** (non-Javadoc)
	 * @see de.telnetec.ports.ElementHandler#toPoint(int, int)
	 */
	@Override
	public Coordinate toPoint(int x, int y) {
		
		
		
		/* get mouse coords */
		Vec hovered = new Vec();
		Vec topDown = new Vec();
		Vec bottomUp = new Vec();
		
		canvas.convertCoords(x,y,hovered);
		// transformInto yields two candidate points for the hovered position. After invertThird on
		// each, the candidate with the smaller squared distance in re1 and re2 replaces hovered
		// before the canvas resolves it to a coordinate.
		hovered.transformInto(projection,bottomUp,topDown);
		topDown.invertThird();
		bottomUp.invertThird();
		
		
		// take the nearer of the two candidate points
		hovered.copyFrom((hovered.re1-topDown.re1)*(hovered.re1-topDown.re1) + (hovered.re2-topDown.re2)*(hovered.re2-topDown.re2)
				< (hovered.re1-bottomUp.re1)*(hovered.re1-bottomUp.re1) + (hovered.re2-bottomUp.re2)*(hovered.re2-bottomUp.re2)
				? topDown : bottomUp);
		
		Coordinate pointPosition = new Coordinate();

		canvas.hitTest(hovered, pointPosition);
		return pointPosition;
	}

	protected int[] getPolyXs() {
		
		// clearBuffers and allocateBuffers always null and create all four arrays together, so in
		// each getter the check on polyXs stands for the whole set.
		if(polyXs == null)
			allocateBuffers();
		return polyXs;
	}


	protected int[] getPolyYs() {
		if(polyXs == null)
			allocateBuffers();
		return polyYs;
	}
	
	protected int[] getPolyZs() {
		if(polyXs == null)
			allocateBuffers();
		return polyZs;
	}
	
	protected int[] getPolyWs() {
		if(polyXs == null)
			allocateBuffers();
		return polyWs;
	}


}

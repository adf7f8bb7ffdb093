/*
 * Forwards nearly every PortPainter call unchanged to the wrapped target and changes only sizes.
 * setScale and drawTexturedEdge multiply by the cube of (fadeEnd - fadeStart) / fadeEnd, and
 * setPointSize shrinks the size by a power of fadeFactor when that factor is below 1. With the
 * defaults of fadeStart 0, fadeEnd 1 and fadeFactor 1, the factor is 1 and nothing changes.
 * drawHandle, drawLabelAt, drawCross, drawArrow, paintAnimated, drawImage and drawImageTiled draw
 * nothing here, and drawShaded returns the task passed in without drawing. Each sized call reads
 * the three fade values afresh, so their setters may run in any order before drawing.
 */
package de.telnetec.ports;

import de.telnetec.api.DrawTarget;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * 
 * class FadingCanvas
 * An implementation of the PortPainter interface which acts as a wrapper for
 * another PortPainter. Most calls are simply fowarded to the wrapped PortPainter,
 * except the scale factor, point sizes and textured edges, which are modified
 * so that elements are faded out by the correct value.
 * 
 */

public class FadingCanvas implements PortPainter {

	/**
	 * Painter that receives every forwarded call; the wrapper only adds the fade values on top of
	 * it.
	 */
	private PortPainter target;
	private double fadeStart;
	/**
	 * Divisor in every fade factor, so it must be nonzero; at zero the scaled sizes become
	 * non-finite.
	 */
	private double fadeEnd = 1;
	private double fadeFactor = 1;

	public void setFadeFactor(double fadeFactor) {
		this.fadeFactor = fadeFactor;
	}


	public void setFadeStart(double fadeStart) {
		this.fadeStart = fadeStart;
	}

	public void setFadeEnd(double fadeEnd) {
		this.fadeEnd = fadeEnd;
	}

	public FadingCanvas(PortPainter target) {
		this.target = target;
	}


	public void drawText(Graphics2D g, String text, double x, double y, int p) {
		target.drawText(g, text, x, y, p);
	}

	public void drawStyledText(Graphics2D g, String text, double x, double y, int p,
			double a, boolean b, boolean c, String dummy) {
		target.drawStyledText(g, text, x, y, p, a, b, c, dummy);
	}

	public void drawVertex(Graphics2D g, Vec v0) {
		target.drawVertex(g, v0);
	}

	public void drawPoint(Vec p, Graphics2D g) {
		target.drawPoint(p, g);
	}

	public void drawMarked(Graphics2D g, Vec p, DrawTarget d) {
		target.drawMarked(g, p, d);
	}

	public void drawTexturedEdge(Graphics2D g, Vec u, Vec v, boolean b,
			DrawTarget dt, BufferedImage i, float p1, int i1) {
		// Example: fadeStart 0.5 and fadeEnd 1 give a factor of 0.5, so a width p1 of 4 reaches
		// the target as 4 * 0.125 = 0.5.
		double factor = (fadeEnd-fadeStart)/fadeEnd;
		target.drawTexturedEdge(g, u, v, b, dt, i,(float)(p1*factor*factor*factor), i1);
	}

	public void drawEdge(Graphics2D g, Vec s, Vec e, boolean directed, DrawTarget dt) {
		target.drawEdge(g, s, e, directed, dt);
	}

	public void drawTriangle(Vec p1, Vec p2, Vec p3, Graphics2D g) {
		target.drawTriangle(p1,p2,p3,g);
	}

	public void drawPolyline(Vec[] points, int count, Graphics2D g) {
		target.drawPolyline(points, count, g);
	}

	public void setLineWidth(double d) {
		target.setLineWidth(d);
	}


	public void setPointSize(double size) {
		// At a fadeFactor of 1 or above, the size passes through unchanged. Example: fadeFactor
		// 0.25, fadeStart 0.5 and fadeEnd 1 give factor 0.5 and fadeSize 0.25^0.5 = 0.5, so size
		// 10 becomes 5. A factor closer to 1 moves the exponent toward 0 and the size toward
		// unchanged.
		if(fadeFactor < 1){
			double factor = (fadeEnd-fadeStart)/fadeEnd;
			double fadeSize = Math.pow(fadeFactor, 1-factor);
			
			target.setPointSize(size*fadeSize);
		}
		else{
			target.setPointSize(size);
		}
	}

	public void setAlpha(double a) {
		target.setAlpha(a);
	}

	public void setScale(double a) {
		// Uses the same cubed factor as drawTexturedEdge and ignores fadeFactor; fadeStart 0.5 and
		// fadeEnd 1 turn a scale of 2 into 0.25.
		double factor = (fadeEnd-fadeStart)/fadeEnd;
		target.setScale(a*factor*factor*factor);
	}

	public void setVisible(boolean b) {
		target.setVisible(b);
	}


	public void moveTo(Vec v1) {
		target.moveTo(v1);
	}

	public void lineTo(Vec v1) {
		target.lineTo(v1);
	}


	public void offsetBy(Vec pos) {
		target.offsetBy(pos);
	}

	public void setAnchor(Vec a) {
		target.setAnchor(a);
	}

	public void addPoint(Vec v) {
		target.addPoint(v);
	}


	public void drawCursor(Vec v) {
		target.drawCursor(v);
	}


	public void begin() {
		target.begin();
	}


	public void end() {
		target.end();
	}


	public void flush() {
		target.flush();
	}


	public void clear() {
		target.clear();
	}


	public void setCenter(Vec c) {
		target.setCenter(c);
	}

	public void drawHandle(Vec V,
			Graphics2D g) {
		
	}

	public void drawLabelAt(Vec pos,
			Graphics2D g) {
		
	}

	public void drawCross(Vec pos, Graphics2D g) {
		
	}

	public void setDashed(boolean b) {
		target.setDashed(b);
		
	}


	/* (non-Javadoc)
	 * @see de.telnetec.ports.PortPainter#drawArrow(de.telnetec.math.Vec, de.telnetec.math.Vec, java.awt.Graphics2D, boolean)
	 */
	public void drawArrow(Vec start, Vec end, Graphics2D g, boolean b) {
		
	}


	/* (non-Javadoc)
	 * @see de.telnetec.ports.PortPainter#drawArcSector(de.telnetec.math.Vec, de.telnetec.math.Vec, de.telnetec.math.Vec, double)
	 */
	public void drawArcSector(Vec A, Vec B, Vec C, double angle) {
		target.drawArcSector(A, B, C, angle);
		
	}

	public void drawGridLine(Graphics2D g, int i, double d) {
		target.drawGridLine(g, i, d);
		
	}

	public void mapCoords(Matrix matrix, Matrix matrix2) {
		target.mapCoords(matrix, matrix2);
		
	}

	public void mapCoordsInverse(Matrix matrix, Matrix matrix2) {
		target.mapCoordsInverse(matrix, matrix2);
		
	}

	public TiledFillTask drawShaded(Vec vec, Vec vec1,
			ColorProvider colorprovider, int i, int j, Graphics2D g,
			TiledFillTask tiledfilltask) {
		// Nothing is drawn; the incoming task is returned as is, so a caller reusing the result
		// keeps the same object.
		return tiledfilltask;
		
	}

	public void paintAnimated(Interactor interactor, Graphics graphics,
			StyleData styledata) {
		
		
	}

	public void drawImage(BufferedImage image, Vec Vec,
			Graphics g) {
		
		
	}

	public void drawImageTiled(BufferedImage image,
			Vec Vec, Graphics g) {
		
		
	}


	public void drawDot(double x, double y, Graphics2D g) {
		target.drawDot(x, y, g);
	}


	public void drawNamedLabel(double x, double y, String text, Graphics2D g) {
		target.drawNamedLabel(x, y, text, g);
		
	}


	public void drawCircle(double x, double y, double r, Graphics2D g) {
		target.drawCircle(x, y, r, g);

	}


	public void drawRect(double x1, double y1, double x2, double y2, Graphics2D g) {
		target.drawRect(x1, y1, x2, y2, g);

	}


	public void drawOutline(double x, double y, double w, double h, Graphics2D g) {
		target.drawOutline(x, y, w, h, g);
	}


	/* (non-Javadoc)
	 * @see de.telnetec.ports.PortPainter#drawFilledRect(double, double, double, double, java.awt.Graphics2D)
	 */
	public void drawFilledRect(double x, double y, double w, double h,
			Graphics2D g) {
		target.drawFilledRect(x, y, w, h, g);
		
	}

	public void drawRingSegment(double x, double y, double r, Graphics2D g) {
		target.drawRingSegment(x, y, r, g);
	}


	public void setThickness(double dx) {
		target.setThickness(dx);
		
	}

	public void drawLineShadow(Vec vec, Graphics2D g) {
		target.drawLineShadow(vec, g);
	}

	public void drawSegmentShadow(Vec from, Vec to, Graphics2D g, boolean inverted) {
		target.drawSegmentShadow(from, to, g, inverted);
	}
}

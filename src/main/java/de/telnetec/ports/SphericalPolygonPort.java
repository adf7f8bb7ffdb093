/*
 * Draws a polygon on a sphere view. updateOutline maps each vertex onto the unit sphere and walks
 * the edges twice, once for the front half (positive z) and once for the back half. It clips each
 * edge at z = 0 and samples the remaining great-circle arcs into integer screen points. Back arcs
 * are drawn from copies mirrored through the view center. drawFill and hitTest only read the
 * arrays and counts that updateOutline leaves, so it must run first, and the cut fields carry
 * state from one clipSegment call to the next.
 */
package de.telnetec.ports;

import de.telnetec.geometry.Countable;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class SphericalPolygonPort extends ElementHandler {

	int[] frontXs;
	int[] frontYs;
	int[] backXs;
	int[] backYs;

	int[] frontMirrorXs;
	int[] frontMirrorYs;

	int[] backMirrorXs;
	int[] backMirrorYs;

	protected int segmentCount;

	protected BoundsPolygon outline = new BoundsPolygon();
	/** the back side's outline as drawn (mirrored through the center) */
	protected BoundsPolygon backOutline = new BoundsPolygon();
	protected Point lastPoint = new Point();


	Vec projectedPoint = new Vec();
	Vec tmpVector = new Vec();
	Vec prevProjected = new Vec();
	Vec scratchVector = new Vec();

	/**
	 * 50 samples per arc make sampleStep 0.02. The constructor sizes each array to segmentCount *
	 * 50 * 2, for example 400 entries for four vertices; the doubling allows for edges that add
	 * two arcs.
	 */
	double sampleCount;
	double sampleStep;

	int frontPointCount = 0;
	int backPointCount = 0;

	double radius = 0;
	double centerX = 0;
	double centerY = 0;

	public SphericalPolygonPort(PGElement pgElement,
			ViewPort viewPort) {
		super(pgElement, viewPort);
		
		sampleCount = 50;
		sampleStep = 1/sampleCount;
		
		// The vertex count is fixed here, so the array sizes and loop bounds do not follow later
		// changes to the polygon's member count.
		segmentCount = ((Countable) element).getCount() ;
		int pointCount = (int)(segmentCount * sampleCount) * 2;
		frontXs = new int[pointCount];
		frontYs = new int[pointCount];
		backXs = new int[pointCount];
		backYs = new int[pointCount];
		
		frontMirrorXs = new int[pointCount];
		frontMirrorYs = new int[pointCount];
		backMirrorXs = new int[pointCount];
		backMirrorYs = new int[pointCount];
		
		radius = ((SphericalPort)viewPort).mapping.pixelScale;
		centerX = ((SphericalPort)viewPort).mapping.origin.x;
		centerY = ((SphericalPort)viewPort).mapping.origin.y;
	}
	
	
	/**
	 * Samples the part of the arc between the two points that lies on the
	 * given side of the sphere (front = 1 or -1).
	 */
	protected int clipSegment(double x1,double y1, double z1, double x2, double y2, double z2, int[] xs, int[] ys, int[] mxs, int[] mys, int pointCount, int front){

		// Both ends are off the requested side, so nothing is added and the count comes back
		// unchanged.
		if(front * z1 < 0 && front * z2 < 0){
			return pointCount;
		}
		if(front * z1 >= 0 && front * z2 >= 0){
			return sampleArc(x1,y1,z1,x2,y2,z2,xs,ys,mxs,mys, pointCount, 0);
		}
		// Leaving the side: -z2*p1 + z1*p2 has zero z, so normalizing its x and y gives the exit
		// point on the rim. Example with front 1: p1 (1,0,1) and p2 (0,1,-1) give (1,1),
		// normalized to (0.707,0.707,0). The exit point stays in cutX, cutY and cutZ for the edge
		// that re-enters.
		if(front * z1 >= 0 && front * z2 < 0){
			cutX = front * (-z2*x1 + z1 * x2);
			cutY = front * (-z2*y1 + z1 * y2);
			cutZ = 0;

			double r = Math.sqrt(cutX*cutX + cutY*cutY);
			cutX /= r;
			cutY /= r;
			
			return sampleArc(x1,y1,z1,cutX,cutY,cutZ,xs, ys, mxs, mys, pointCount, 0);
		}

		// Re-entering: first samples the rim arc from the exit point stored by the earlier leaving
		// edge to the new entry point, then the arc from that entry point to p2. The clipped
		// outline therefore follows the rim between the two crossings.
		if(front * z1 < 0 && front * z2 >= 0){
			cutX2 = front * (z2*x1 - z1 * x2);
			cutY2 = front * (z2*y1 - z1 * y2);
			cutZ2 = 0;

			double r = Math.sqrt(cutX2*cutX2 + cutY2*cutY2);
			cutX2 /= r;
			cutY2 /= r;

			pointCount = sampleArc(cutX,cutY,cutZ,cutX2,cutY2,cutZ2,xs, ys,mxs, mys, pointCount, 0);
			return sampleArc(cutX2,cutY2,cutZ2,x2,y2,z2,xs, ys,mxs, mys, pointCount, 0);
		}

		return 0;
	}

	double cutX;
	double cutY;
	double cutZ;

	double cutX2;
	double cutY2;
	double cutZ2;
	
	
	protected int sampleArc(double x1, double y1, double z1, double x2, double y2, double z2, int[] xs, int [] ys, int[] mxs, int[] mys, int pointCount, int front){
		
		// A linear blend of the endpoints, pushed back onto the unit sphere by dividing by its
		// length, traces the great-circle arc. v stops before 1, so the end point is left for the
		// next arc to start with.
		for (double v=0; v < 1; v+=sampleStep) {
			
			double x = ((1-v)*x1 + v*x2);
			double y = ((1-v)*y1 + v*y2);
			double z = ((1-v)*z1 + v*z2);
			
			double r = Math.sqrt(x*x + y*y + z*z);
			xs[pointCount] = (int)(x/r*radius + centerX);
			ys[pointCount] = (int)(y/r*radius + centerY);
			
			mxs[pointCount] = (int)(-x/r*radius + centerX);
			mys[pointCount] = (int)(-y/r*radius + centerY);
			
			pointCount++;
			
		}
		return pointCount;

	}

	@Override
	public void updateOutline() {

		PGPolygon pgPolygon = (PGPolygon) element;
		SphericalPort sphericalPort = (SphericalPort) canvas;
		
		radius = sphericalPort.mapping.pixelScale;
		centerX = sphericalPort.mapping.origin.x;
		centerY = sphericalPort.mapping.origin.y;
		
		
		
		visible = pgPolygon.showing && (pgPolygon.drawAlways || sphericalPort.showAllOption.getValue());
		
		
		///FRONT
		
		frontPointCount = 0;
		int startPoint = -1;
		
		// The bound is re-read on each pass. It is segmentCount until the first vertex with
		// positive z turns up at index i, then segmentCount + i + 1, so the walk wraps through the
		// modulo and closes on that vertex. Example: with four vertices and the first front vertex
		// at index 1, i runs from 0 to 5 and clips edges 1-2, 2-3, 3-0 and 0-1. With no front
		// vertex, nothing is added.
		for (int i=0; i < segmentCount + startPoint+1; i++) {


			PointPosition pp = (PointPosition) pgPolygon.members
					.elementAt((i)%segmentCount);
			

			tmpVector.copyFrom(pp.coords);
			// Vertices whose re3 is zero are skipped; prevProjected keeps the last used vertex, so
			// the next edge joins across the gap.
			if (tmpVector.re3 != 0) {
				tmpVector.invertThird();
				tmpVector.re1 *= sphericalPort.mapping.scale;
				tmpVector.re2 *= sphericalPort.mapping.scale;
				tmpVector.im1 *= sphericalPort.mapping.scale;
				tmpVector.im2 *= sphericalPort.mapping.scale;
				tmpVector.normalize();

				sphericalPort.mapping.matrix.inversetfm(tmpVector, projectedPoint);
				if(startPoint != -1){
					frontPointCount = clipSegment(prevProjected.re1,prevProjected.re2, prevProjected.re3,
												  projectedPoint.re1,projectedPoint.re2, projectedPoint.re3,
												  frontXs, frontYs, frontMirrorXs, frontMirrorYs, frontPointCount,1);
				}else {
					if(projectedPoint.re3 > 0)
						startPoint = i;
				}
				prevProjected.copyFrom(projectedPoint);
				
			}

		}
		backPointCount = 0;
		startPoint  = -1;
		
		// Same walk for the back side, starting at the first vertex with negative z and clipping
		// with front -1.
		for (int i=0; i < segmentCount + startPoint+1; i++) {


			PointPosition pp = (PointPosition) pgPolygon.members
					.elementAt((i)%segmentCount);
						

			tmpVector.copyFrom(pp.coords);
			if (tmpVector.re3 != 0) {
				tmpVector.invertThird();
				tmpVector.re1 *= sphericalPort.mapping.scale;
				tmpVector.re2 *= sphericalPort.mapping.scale;
				tmpVector.im1 *= sphericalPort.mapping.scale;
				tmpVector.im2 *= sphericalPort.mapping.scale;
				tmpVector.normalize();

				sphericalPort.mapping.matrix.inversetfm(tmpVector, projectedPoint);
				if(startPoint != -1){
					backPointCount = clipSegment(prevProjected.re1,prevProjected.re2, prevProjected.re3,
												  projectedPoint.re1,projectedPoint.re2, projectedPoint.re3,
												  backXs, backYs, backMirrorXs, backMirrorYs, backPointCount,-1);
				}else {
					if(projectedPoint.re3 < 0)
						startPoint = i;
				}
				prevProjected.copyFrom(projectedPoint);
				
			}

		}
		// hitTest reads the drawn outlines (BoundsPolygon: bounds follow its arrays).
		outline.xpoints = frontXs; outline.ypoints = frontYs; outline.npoints = frontPointCount;
		backOutline.xpoints = backMirrorXs; backOutline.ypoints = backMirrorYs; backOutline.npoints = backPointCount;


	}

	@Override
	public void drawFill(Graphics2D g) {

		if (! visible) {
			return;
		}

		if (!isSelectedElement() && !isVisibleAtScale()) {
			return;
		}

		Color color = getShownColor();

		Color selectionColor = canvas.view.getSelection();
		Color fillColor = getFill();

		g.setColor(color);
		// The back side is filled first, so the front fill covers it where the two overlap.
		if(backPointCount > 0) g.fillPolygon(backMirrorXs, backMirrorYs, backPointCount);
		if(frontPointCount > 0) g.fillPolygon(frontXs, frontYs, frontPointCount);
		

		/* selection outline */
		if (isSelectedElement()) {

			g.setColor(selectionColor);
			// The translations visit offsets (1,0), (0,1), (-1,0) and (0,-1) and sum to zero. This
			// draws a one-pixel halo in the selection color, then the fill-color outline at the
			// original position.
			g.translate(1, 0);
			if(backPointCount > 0) g.drawPolygon(backMirrorXs, backMirrorYs, backPointCount);
			if(frontPointCount > 0) g.drawPolygon(frontXs, frontYs, frontPointCount);

			g.translate(-1, 1);
			if(backPointCount > 0) g.drawPolygon(backMirrorXs, backMirrorYs, backPointCount);
			if(frontPointCount > 0) g.drawPolygon(frontXs, frontYs, frontPointCount);

			g.translate(-1, -1);
			if(backPointCount > 0) g.drawPolygon(backMirrorXs, backMirrorYs, backPointCount);
			if(frontPointCount > 0) g.drawPolygon(frontXs, frontYs, frontPointCount);

			g.translate(1, -1);
			if(backPointCount > 0) g.drawPolygon(backMirrorXs, backMirrorYs, backPointCount);
			if(frontPointCount > 0) g.drawPolygon(frontXs, frontYs, frontPointCount);


			g.translate(0, 1);

			g.setColor(fillColor);
			if(backPointCount > 0) g.drawPolygon(backMirrorXs, backMirrorYs, backPointCount);
			if(frontPointCount > 0) g.drawPolygon(frontXs, frontYs, frontPointCount);

		} else {
			g.setColor(fillColor);
			if(backPointCount > 0) g.drawPolygon(backMirrorXs, backMirrorYs, backPointCount);
			if(frontPointCount > 0) g.drawPolygon(frontXs, frontYs, frontPointCount);
		}

	}
	

	
	@Override
	public boolean hitTest(int x, int y) {
		// The outline is tested only when isHitTestable() returns true.
		if (!isHitTestable()) {
			return false;
		}
		return outline.contains(x,y) || backOutline.contains(x,y);
		
	}
}

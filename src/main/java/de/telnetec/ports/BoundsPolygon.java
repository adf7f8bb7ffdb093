package de.telnetec.ports;

import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Polygon whose bounding box is recomputed from its points on every request.
 */
public class BoundsPolygon extends Polygon {
	/**
	 * Recalculates the Rectangle of the BoundsPolygon.
	 */
	@Override
	public Rectangle getBoundingBox() {
		// Bounds are recomputed on every call, so direct edits to xpoints/ypoints show up.
		computeBounds(xpoints, ypoints, npoints);
		return bounds;
	}

	/**
	 * Computes the bounds of the given points.
	 */
	void computeBounds(int xpoints[], int ypoints[], int npoints) {
		// With npoints 0 these sentinels stay unchanged, and the width and height arithmetic wraps
		// around.
		int boundsMinX = Integer.MAX_VALUE;
		int boundsMinY = Integer.MAX_VALUE;
		int boundsMaxX = Integer.MIN_VALUE;
		int boundsMaxY = Integer.MIN_VALUE;

		for (int j = 0; j < npoints; j++) {
			int x = xpoints[j];
			boundsMinX = Math.min(boundsMinX, x);
			boundsMaxX = Math.max(boundsMaxX, x);
			int y = ypoints[j];
			boundsMinY = Math.min(boundsMinY, y);
			boundsMaxY = Math.max(boundsMaxY, y);
		}
		// Extents are max minus min, so x from 2 to 7 gives a width of 5.
		bounds = new Rectangle(boundsMinX, boundsMinY, boundsMaxX - boundsMinX,
				boundsMaxY - boundsMinY);
	}
}

package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;

/**
 * Port of a polygon in the Euclidean view.
 */
public class PolygonPort extends GraphicPort {

	public PolygonPort(PGElement element, ViewPort port) {
		super(element, port);
	}

	/** Polygons lie in the lowest slot, under the lines and curves and the points. */
	@Override
	public int getZOrder() {
		return 0;
	}

	/** Inside the polygon on the screen, as the hyperbolic and spherical polygon ports test it. */
	@Override
	public boolean hitTest(int x, int y) {
		java.awt.Polygon inside = screenPolygon((PGPolygon) element);
		// screenPolygon is called even for inactive polygons; a null polygon is never hit.
		return isActiveFlag() && inside != null && inside.contains(x, y);
	}
}

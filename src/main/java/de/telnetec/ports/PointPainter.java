package de.telnetec.ports;

import de.telnetec.math.Vec;

/**
 * Draws a point of an element on a view (Segment2.interpolatePoint hands it the points along the
 * segment).
 */
public interface PointPainter {
	/**
	 * Called once for each point handed over.
	 */
	public void paint(Vec point, ViewPort port);
}

package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of an arc through three points that is not drawn as a circular arc.
 */
public class ArcPointsPort extends GraphicPort {

	/**
	 * Sampling and drawing come from GraphicPort, which keeps the conic's part between the arc's
	 * ends.
	 */
	public ArcPointsPort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

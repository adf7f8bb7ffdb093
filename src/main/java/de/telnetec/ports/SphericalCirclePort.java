package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of a circle in the spherical view.
 */
public class SphericalCirclePort extends GraphicPort {

	/**
	 * Drawing and hit testing are inherited unchanged from GraphicPort.
	 */
	public SphericalCirclePort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

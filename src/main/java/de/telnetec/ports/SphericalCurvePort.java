package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of a curve or segment in the spherical view.
 */
public class SphericalCurvePort extends GraphicPort {

	/**
	 * All behaviour comes from GraphicPort.
	 */
	public SphericalCurvePort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

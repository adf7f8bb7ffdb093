package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of an arc in the spherical view.
 */
public class SphericalArcPointsPort extends GraphicPort {

	/**
	 * All behaviour is inherited from GraphicPort.
	 */
	public SphericalArcPointsPort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

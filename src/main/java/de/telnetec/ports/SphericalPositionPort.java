package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of a point position in the spherical view.
 */
public class SphericalPositionPort extends GraphicPort {

	public SphericalPositionPort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

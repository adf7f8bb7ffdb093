package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of a line or segment in the spherical view.
 */
public class SphericalGeometryPort extends GraphicPort {

	/**
	 * Nothing is overridden; GraphicPort does the work.
	 */
	public SphericalGeometryPort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

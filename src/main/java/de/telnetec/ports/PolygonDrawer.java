package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of an IFS in the spherical view.
 */
public class PolygonDrawer extends GraphicPort {

	/**
	 * Drawing and hit testing come from GraphicPort.
	 */
	public PolygonDrawer(PGElement element, ViewPort port) {
		super(element, port);
	}
}

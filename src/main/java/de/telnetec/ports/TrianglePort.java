package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Text view row of a triangle mark; all behaviour comes from GraphicPort.
 */
public class TrianglePort extends GraphicPort {

	/**
	 * All behaviour comes from GraphicPort.
	 */
	public TrianglePort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

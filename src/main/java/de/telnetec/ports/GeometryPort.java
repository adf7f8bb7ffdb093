package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Text view row of a line or a segment; all behaviour comes from GraphicPort.
 */
public class GeometryPort extends GraphicPort {

	public GeometryPort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of a shape or a relaxation in the Euclidean view.
 */
public class ShapePort extends GraphicPort {

	/**
	 * Drawing and hit testing all come from GraphicPort.
	 */
	public ShapePort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

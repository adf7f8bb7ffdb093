package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of an IFS in the hyperbolic view.
 */
public class HyperbolicStroke extends GraphicPort {

	/**
	 * Drawing and hit testing come from GraphicPort.
	 */
	public HyperbolicStroke(PGElement element, ViewPort port) {
		super(element, port);
	}
}

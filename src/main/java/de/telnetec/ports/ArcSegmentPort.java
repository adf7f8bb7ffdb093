package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of an arc in the hyperbolic view.
 */
public class ArcSegmentPort extends GraphicPort {

	/**
	 * All drawing, hit testing and layout come from GraphicPort.
	 */
	public ArcSegmentPort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

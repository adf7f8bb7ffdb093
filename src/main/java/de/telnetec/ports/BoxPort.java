package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Text view row of an arc or a circle; all behaviour comes from GraphicPort.
 */
public class BoxPort extends GraphicPort {

	/**
	 * Row symbol, layout and drawing all come from GraphicPort.
	 */
	public BoxPort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

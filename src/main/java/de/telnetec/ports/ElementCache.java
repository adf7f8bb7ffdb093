package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of a transformation element (PGMElement); it draws what the element buffered.
 */
public class ElementCache extends GraphicPort {

	public ElementCache(PGElement element, ViewPort port) {
		super(element, port);
	}
}

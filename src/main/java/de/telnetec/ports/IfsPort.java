package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Row or drawing of an IFS; all behaviour comes from GraphicPort.
 */
public class IfsPort extends GraphicPort {

	/**
	 * Passes element and view on unchanged.
	 */
	public IfsPort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

/*
 * Adds nothing to GraphicPort; it only passes the element and view port on.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class GenericPort extends GraphicPort {
	public GenericPort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

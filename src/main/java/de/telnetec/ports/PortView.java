/*
 * Adds nothing to GraphicPort; it only passes the element and view port on.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class PortView extends GraphicPort {

	public PortView(PGElement _el, ViewPort port) {
		super(_el, port);
	}
}

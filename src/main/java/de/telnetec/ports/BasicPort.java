/*
 * Graphic port that adds nothing to GraphicPort's element and view handling.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class BasicPort extends GraphicPort {
	public BasicPort(PGElement element, ViewPort port) {
		super(element, port);
	}

}

package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of a polygon in the Euclidean view.
 */
public class PolygonPort extends GraphicPort {

	public PolygonPort(PGElement element, ViewPort port) {
		super(element, port);
	}
}

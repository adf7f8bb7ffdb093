package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of a point position in the spherical view.
 */
public class SphericalPositionPort extends GraphicPort {

	public SphericalPositionPort(PGElement element, ViewPort port) {
		super(element, port);
	}

	/** Points lie above lines, curves and polygons (slot 2 of ElementLayers; labels take 3). */
	@Override
	public int getZOrder() {
		return 2;
	}
}

package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

/**
 * Port of a curve that is drawn through sample points; inverted draws the complementary part.
 */
public class ElementPort extends GraphicPort {

	protected boolean inverted;

	/** The view the curve is drawn on. */
	protected ViewPort port;

	public ElementPort(PGElement element, ViewPort port) {
		super(element, port);
		// Kept under this name too, so subclasses reach the view directly.
		this.port = port;
	}

	/**
	 * Number of sample points along the curve.
	 */
	public int getSampleCount() {
		// Fixed here; subclasses can return another count.
		return 100;
	}
}

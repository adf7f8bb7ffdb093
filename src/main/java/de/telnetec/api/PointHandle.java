package de.telnetec.api;

import de.telnetec.geometry.PGElement;

/**
 * Handle on an element that an animated algorithm created for its own display
 * (AnimatedAlgorithm.createPoint).
 */
public class PointHandle {

	/**
	 * Package-private, so code outside de.telnetec.api cannot reach the element through a handle.
	 */
	final PGElement element;

	public PointHandle(PGElement element) {
		this.element = element;
	}
}
